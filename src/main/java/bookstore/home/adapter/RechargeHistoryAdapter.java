/*
 * Binds each RechargeHistoryBean row with a RechargeHistoryItem regardless of viewType, inheriting
 * all list handling from BaseAdapter2.
 */
package bookstore.home.adapter;

import app.mvp.item.ItemBinder;
import app.reader.adapter.RechargeHistoryItem;

import com.dalriro.reader.model.readbean.RechargeHistoryBean;

public final class RechargeHistoryAdapter extends BaseAdapter2<RechargeHistoryBean> {
    @Override
    public ItemBinder<RechargeHistoryBean> createDelegate(int viewType) {
        return new RechargeHistoryItem();
    }
}
