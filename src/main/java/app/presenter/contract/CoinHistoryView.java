/*
 * Coin history callbacks: showCoinHistory takes a first page of entries, and appendCoinHistory
 * takes a further page.
 */
package app.presenter.contract;

import com.dalriro.reader.model.readbean.CoinHistoryBean;

import app.mvp.MvpView;

import java.util.List;

public interface CoinHistoryView extends MvpView {
    void showCoinHistory(List<CoinHistoryBean> data);
    void appendCoinHistory(List<CoinHistoryBean> data);
}
