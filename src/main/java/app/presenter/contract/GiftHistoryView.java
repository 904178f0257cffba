/*
 * Gift history callbacks: showGiftHistory takes a first page of entries, and appendGiftHistory
 * takes a further page.
 */
package app.presenter.contract;

import com.dalriro.reader.model.readbean.GiftHistoryBean;

import app.mvp.MvpView;

import java.util.List;

public interface GiftHistoryView extends MvpView {
    void showGiftHistory(List<GiftHistoryBean> data);
    void appendGiftHistory(List<GiftHistoryBean> data);
}
