/*
 * Recharge history callbacks: showRechargeHistory takes a first page of records, and
 * appendRechargeHistory takes a further page.
 */
package app.presenter.contract;

import com.dalriro.reader.model.readbean.RechargeHistoryBean;

import app.mvp.MvpView;

import java.util.List;

public interface RechargeHistoryView extends MvpView {
    void showRechargeHistory(List<RechargeHistoryBean> data);
    void appendRechargeHistory(List<RechargeHistoryBean> data);
}
