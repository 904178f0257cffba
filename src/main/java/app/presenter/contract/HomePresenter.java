package app.presenter.contract;

import app.mvp.Presenter;

/**
 * Home content is loaded per gender and shown through HomeView.
 */
public interface HomePresenter extends Presenter<HomeView> {
    void loadHomeData(String gender);
}
