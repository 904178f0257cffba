/*
 * Binds each GiftHistoryBean row with a GiftHistoryItem regardless of viewType, inheriting all
 * list handling from BaseAdapter2.
 */
package bookstore.home.adapter;

import app.mvp.item.ItemBinder;
import app.reader.adapter.GiftHistoryItem;

import com.dalriro.reader.model.readbean.GiftHistoryBean;

public final class GiftHistoryAdapter extends BaseAdapter2<GiftHistoryBean> {
    @Override
    public ItemBinder<GiftHistoryBean> createDelegate(int viewType) {
        return new GiftHistoryItem();
    }
}
