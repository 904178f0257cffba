package app.mvp;

import com.dalriro.reader.ui.base.BaseActivity;

public abstract class MvpActivity<T extends Presenter> extends BaseActivity {

    public T presenter;

    @Override
    public void initListener() {
        super.initListener();
        // The presenter is bound here, after the base listeners are set up, so it exists before
        // onDestroy detaches it.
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
        // This relies on initListener having bound a presenter.
        presenter.detach();
    }
}
