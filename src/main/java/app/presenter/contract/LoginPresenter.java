package app.presenter.contract;

import app.mvp.Presenter;

/**
 * Feedback is sent as plain strings, and the result arrives through
 * LoginView.showFeedbackResult.
 */
public interface LoginPresenter extends Presenter<LoginView> {
    void submitFeedback(String userId, String content);
}
