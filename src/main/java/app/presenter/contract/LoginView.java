package app.presenter.contract;

import app.mvp.MvpView;

/**
 * The reply to a feedback is reported as a string.
 */
public interface LoginView extends MvpView {
    void showFeedbackResult(String result);
}
