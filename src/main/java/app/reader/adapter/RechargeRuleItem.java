/*
 * Binds one RechargeRuleBean into a recharge option tile: coin count, bonus coins and price, each
 * formatted through its own string resource, plus a discount badge. Each view is skipped when its
 * lookup returned null. Each text is set to null when getContext returns null.
 */
package app.reader.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalriro.reader.R;
import com.dalriro.reader.model.readbean.RechargeRuleBean;

import app.mvp.item.BaseItemBinder;

public final class RechargeRuleItem extends BaseItemBinder<RechargeRuleBean> {

    public ImageView discountIcon;
    public TextView coinCount, donateCount, money;

    @Override
    public void onViewCreated() {
        discountIcon = findView(R.id.mRechargeIcDiscount);
        coinCount = findView(R.id.mRechargeTvCoin);
        donateCount = findView(R.id.mRechargeTvDonateCoin);
        money = findView(R.id.mRechargeTvMoney);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_recharge;
    }

    @Override
    public void bindData(RechargeRuleBean data, int position) {
        if (coinCount != null) {
            Context context = getContext();
            // getGold fills book_coin_count, getGive fills donate_book_coin below, and getAmount
            // fills recharge_money.
            coinCount.setText(context != null ? context.getString(R.string.book_coin_count, data.getGold()) : null);
        }
        if (donateCount != null) {
            Context context = getContext();
            donateCount.setText(context != null ? context.getString(R.string.donate_book_coin, data.getGive()) : null);
        }
        if (money != null) {
            Context context = getContext();
            money.setText(context != null ? context.getString(R.string.recharge_money, data.getAmount()) : null);
        }
        if (discountIcon != null) {
            // Only is_discount equal to 1 shows the badge. Zero or any other value hides it with
            // GONE.
            discountIcon.setVisibility(data.is_discount() == 1 ? View.VISIBLE : View.GONE);
        }
    }
}
