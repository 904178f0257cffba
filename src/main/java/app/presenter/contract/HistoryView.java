/*
 * Receives the reading history as a list of ReadBookHistoryBean entries.
 */
package app.presenter.contract;

import com.dalriro.reader.model.readbean.ReadBookHistoryBean;

import app.mvp.MvpView;

import java.util.List;

public interface HistoryView extends MvpView {
    void showHistory(List<ReadBookHistoryBean> data);
}
