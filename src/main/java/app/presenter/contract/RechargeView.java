/*
 * Recharge callbacks receive the list of RechargeRuleBean rules and one RechargeBean as the result
 * of a recharge.
 */
package app.presenter.contract;

import com.dalriro.reader.model.readbean.RechargeBean;
import com.dalriro.reader.model.readbean.RechargeRuleBean;

import app.mvp.MvpView;

import java.util.List;

public interface RechargeView extends MvpView {
    void showRechargeRules(List<RechargeRuleBean> list);
    void showRechargeResult(RechargeBean data);
}
