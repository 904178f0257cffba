package app.mvp;

import android.os.Bundle;
import com.dalriro.reader.ui.base.BaseActivity;

public abstract class MvpActivity<T extends Presenter> extends BaseActivity {

    public T presenter;

    @Override
    public void initArgs(Bundle savedInstanceState) {
        super.initArgs(savedInstanceState);
        // The presenter is bound here, in the first hook, so it exists before the later hooks
        // call it and before onDestroy detaches it.
        bindPresenter(createPresenter());
    }

    public final void bindPresenter(T presenter) {
        this.presenter = presenter;
        this.presenter.attach(this);
    }

    public abstract T createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This relies on initArgs having bound a presenter.
        presenter.detach();
    }
}
