package app.presenter.contract;

import app.mvp.MvpView;

/**
 * The login result is reported as a uid string.
 */
public interface LoginView extends MvpView {
    void showLoginResult(String uid);
}
