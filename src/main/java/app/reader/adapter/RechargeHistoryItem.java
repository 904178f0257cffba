/*
 * Binds one RechargeHistoryBean into item_recharge_history, the layout CoinHistoryItem also uses.
 * The row shows a fixed pay_success status, the added amount and the creation date. These views
 * are used without null checks, so the layout must contain all three ids.
 */
package app.reader.adapter;

import android.widget.TextView;

import com.dalriro.reader.R;
import com.dalriro.reader.model.readbean.RechargeHistoryBean;

import app.mvp.item.BaseItemBinder;

public final class RechargeHistoryItem extends BaseItemBinder<RechargeHistoryBean> {

    public TextView status, reason, payTime;

    @Override
    public void onViewCreated() {
        status = findView(R.id.coin_status);
        reason = findView(R.id.tvCoinReason);
        payTime = findView(R.id.pay_time);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_recharge_history;
    }

    @Override
    public void bindData(RechargeHistoryBean data, int position) {
        status.setText(R.string.pay_success);
        StringBuilder sb = new StringBuilder();
        // The amount gets a literal '$' prefix, so a getMoney_add value of 9.99 shows as "$9.99".
        sb.append('$');
        sb.append(data.getMoney_add());
        reason.setText(sb.toString());
        payTime.setText(data.getCreate_date());
    }
}
