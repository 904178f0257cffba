package app.presenter.contract;

import app.mvp.Presenter;

/**
 * chapterId is an int here, while bookId and the other arguments are strings.
 */
public interface ErrorReportPresenter extends Presenter<ErrorReportView> {
    void postChapterError(String bookId, int chapterId, String content, String userId, String reportType, String token);
}
