/*
 * Fragment base that creates its presenter in the bindListeners hook, attaches itself as the view,
 * and detaches on destroy. The null check covers destruction before that hook has run.
 */
package app.mvp;

import com.dalriro.reader.ui.base.BaseFragment;

public abstract class MvpFragment<T extends Presenter> extends BaseFragment implements MvpView {

    public T presenter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.detach();
        }

    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        presenter = createPresenter();
        presenter.attach(this);
    }

    public abstract T createPresenter();


}
