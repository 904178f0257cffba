package app.presenter.contract;

import app.mvp.Presenter;

/**
 * type is an int here, while bookId and the other arguments are strings.
 */
public interface ErrorReportPresenter extends Presenter<ErrorReportView> {
    void postChapterError(String userId, int type, String bookId, String cid, String chapterTitle, String remark);
}
