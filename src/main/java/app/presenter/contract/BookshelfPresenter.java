package app.presenter.contract;

import com.dalriro.reader.model.readbean.ReadBookBean;

import app.mvp.Presenter;

import java.util.List;

/**
 * The wildcard lets callers pass lists of any ReadBookBean subtype.
 */
public interface BookshelfPresenter extends Presenter<BookshelfView> {
    void loadBookshelf(boolean refresh);
    void checkBookUpdates(List<? extends ReadBookBean> books);
    void loadDeepLinkBooks();
}
