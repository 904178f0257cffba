package app.presenter.contract;

import app.mvp.Presenter;

/**
 * Shelf operations are keyed by book id, and results come back through ShelfView.
 */
public interface ShelfPresenter extends Presenter<ShelfView> {
    void loadShelf(int type, int start, String sort);
    void addToShelf(String bookId, String chapterId);
    void removeFromShelf(String bookId);
}
