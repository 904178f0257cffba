package app.presenter.contract;

import app.mvp.Presenter;

/**
 * Requests of the book detail screen; results come back through ShelfView.
 */
public interface ShelfPresenter extends Presenter<ShelfView> {
    void loadRelatedBooks(int start, int length, String cate);
    void loadDeepLink(String userId, String bookId);
    void loadBookInfo(String bookId);
}
