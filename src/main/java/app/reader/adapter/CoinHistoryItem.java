/*
 * Binds one CoinHistoryBean into the item_recharge_history row. The status line shows the gifted
 * coins through get_book_coin, the reason view shows the description converted by StringUtils, and
 * payTime shows the creation date. Each view is skipped when its lookup returned null.
 */
package app.reader.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dalriro.reader.R;
import com.dalriro.reader.model.readbean.CoinHistoryBean;

import app.mvp.item.BaseItemBinder;
import app.net.ip.StringUtils;

public final class CoinHistoryItem extends BaseItemBinder<CoinHistoryBean> {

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
    public void bindData(CoinHistoryBean data, int position) {
        if (status != null) {
            Context context = getContext();
            // With no context, the status text is set to null instead of being formatted.
            status.setText(context != null ? context.getString(R.string.get_book_coin, data.getGift()) : null);
        }
        if (payTime != null) {
            payTime.setText(data.getCreate_date());
        }
        if (reason != null) {
            reason.setText(StringUtils.INSTANCE.convertChinese(data.getDescription()));
        }
    }

}
