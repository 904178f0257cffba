/*
 * Book list callbacks: showBooks takes a first page of ReadBookBean, and appendBooks takes a
 * further page.
 */
package app.presenter.contract;

import com.dalriro.reader.model.readbean.ReadBookBean;

import app.mvp.MvpView;

import java.util.List;

public interface BookListView extends MvpView {
    void appendBooks(List<ReadBookBean> data);
    void showBooks(List<ReadBookBean> data);
}
