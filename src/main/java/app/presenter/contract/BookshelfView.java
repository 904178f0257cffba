/*
 * Bookshelf callbacks take lists of deep-link and recent books, plus one ReadBookBean reported
 * after an update check.
 */
package app.presenter.contract;

import com.dalriro.reader.model.readbean.ReadBookBean;

import app.mvp.MvpView;

import java.util.List;

public interface BookshelfView extends MvpView {
    void showDeepLinkBooks(List<ReadBookBean> data);
    void showBookUpdated(ReadBookBean book);
    void showBookshelfRecent(List<ReadBookBean> data);
}
