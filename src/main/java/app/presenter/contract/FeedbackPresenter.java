package app.presenter.contract;

import app.mvp.Presenter;

/**
 * load and loadMore take the same userId, start and length arguments.
 */
public interface FeedbackPresenter extends Presenter<FeedbackView> {
    void loadFeedback(String userId, int start, int length);
    void loadFeedbackMore(String userId, int start, int length);
}
