package app.presenter.contract;

import app.mvp.Presenter;

/**
 * Each list has a first load, shown through showBooks, and a More load, added through appendBooks.
 * All of them page with a start offset and a length.
 */
public interface BookListPresenter extends Presenter<BookListView> {
    void loadNewBooksMore(int start, int length, String gender);
    void loadHotBooksMore(int start, int length, String gender);
    void searchBooks(int start, int length, String keyword);
    void loadHotBooks(int start, int length, String gender);
    void loadFreeBooksMore(int start, int length, String gender);
    void searchBooksMore(int start, int length, String keyword);
    /**
     * The filtered loaders add isFree, full and status to the shared paging arguments.
     */
    void loadFilteredBooksMore(int start, int length, String isFree, String full, String status, String gender);
    void loadNewBooks(int start, int length, String gender);
    void loadFreeBooks(int start, int length, String gender);
    void loadBooksByCate(int start, int length, String cate, String full, String status);
    void loadFilteredBooks(int start, int length, String isFree, String full, String status, String gender);
    void loadBooksByCateMore(int start, int length, String cate, String full, String status);
}
