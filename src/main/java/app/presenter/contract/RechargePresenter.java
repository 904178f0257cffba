/*
 * Recharge requests load account info and rules, submit a recharge with its order, transaction,
 * plan, pay method and price code strings, and check an order by id.
 */
package app.presenter.contract;

import app.mvp.Presenter;

public interface RechargePresenter extends Presenter<RechargeView> {
    void loadRechargeInfo(String uid);
    void loadRechargeRules();
    void submitRecharge(String orderId, String uid, String transactionId, String planId, String payMethod, String priceCode);
    void checkOrder(String orderId);
}
