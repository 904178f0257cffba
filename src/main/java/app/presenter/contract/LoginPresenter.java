package app.presenter.contract;

import app.mvp.Presenter;

/**
 * Credentials are passed as plain strings, and the result arrives through
 * LoginView.showLoginResult.
 */
public interface LoginPresenter extends Presenter<LoginView> {
    void login(String phone, String password);
}
