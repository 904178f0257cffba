package app.presenter.contract;

import app.mvp.Presenter;

/**
 * Most loaders page with a start offset and a limit. The category, tag and filter loaders take a
 * page number instead.
 */
public interface BookListPresenter extends Presenter<BookListView> {
    void loadBookPage(int start, int limit, String group);
    void loadBookUpdate(int start, int limit, String group);
    void loadBookRank(int start, int limit, String group);
    void loadBookNew(int start, int limit, String group);
    void loadBookHot(int start, int limit, String group);
    void loadBookFree(int start, int limit, String group);
    /**
     * The recommend loader adds sort, sortOrder and keyword to the shared paging arguments.
     */
    void loadBookRecommend(int start, int limit, String group, String sort, String sortOrder, String keyword);
    void loadBookFinished(int start, int limit, String group);
    void loadBooksByCategory(int page, int limit, String categoryId);
    void loadBooksByTag(int page, int limit, String tagId, String sort, String status);
    void loadBooksByFilter(int page, int limit, String tag, String sort, String genre, String status);
    void loadBookSearch(int start, int limit, String group, String keyword, String author);
}
