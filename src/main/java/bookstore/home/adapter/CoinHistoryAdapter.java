/*
 * Binds each CoinHistoryBean row with a CoinHistoryItem regardless of viewType, inheriting all
 * list handling from BaseAdapter2.
 */
package bookstore.home.adapter;

import app.mvp.item.ItemBinder;
import app.reader.adapter.CoinHistoryItem;

import com.dalriro.reader.model.readbean.CoinHistoryBean;

public final class CoinHistoryAdapter extends BaseAdapter2<CoinHistoryBean> {
    @Override
    public ItemBinder<CoinHistoryBean> createDelegate(int viewType) {
        return new CoinHistoryItem();
    }
}
