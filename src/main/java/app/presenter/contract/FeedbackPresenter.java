package app.presenter.contract;

import app.mvp.Presenter;

/**
 * load and loadMore take the same uid, page and limit arguments.
 */
public interface FeedbackPresenter extends Presenter<FeedbackView> {
    void loadFeedback(String uid, int page, int limit);
    void loadFeedbackMore(String uid, int page, int limit);
}
