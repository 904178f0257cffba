package app.presenter.contract;

import com.dalriro.reader.model.readbean.ReadBookBean;

import app.mvp.MvpView;

import java.util.List;

/**
 * showShelf takes the whole list, while showShelfUpdate takes a single book.
 */
public interface ShelfView extends MvpView {
    void showShelf(List<ReadBookBean> data);
    void showShelfUpdate(ReadBookBean data);
}
