/*
 * Recharge history requests page by page and limit rather than by start and length, and pass an
 * int isPlay along.
 */
package app.presenter.contract;

import app.mvp.Presenter;

public interface RechargeHistoryPresenter extends Presenter<RechargeHistoryView> {
    void loadRechargeHistory(String uid, int page, int limit, int isPlay);
    void loadRechargeHistoryMore(String uid, int page, int limit, int isPlay);
}
