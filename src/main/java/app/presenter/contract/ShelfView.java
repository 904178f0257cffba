package app.presenter.contract;

import com.dalriro.reader.model.readbean.ReadBookBean;

import app.mvp.MvpView;

import java.util.List;

/**
 * showRelatedBooks takes the whole list, while showBookDetail takes a single book.
 */
public interface ShelfView extends MvpView {
    void showRelatedBooks(List<ReadBookBean> data);
    void showBookDetail(ReadBookBean data);
}
