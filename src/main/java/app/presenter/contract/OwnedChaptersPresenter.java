package app.presenter.contract;

import app.mvp.Presenter;

/**
 * The first page and further pages are separate calls, each taking a book id, page and limit.
 */
public interface OwnedChaptersPresenter extends Presenter<OwnedChaptersView> {
    void loadOwnedChapters(String bookId, int page, int limit);
    void loadOwnedChaptersMore(String bookId, int page, int limit);
}
