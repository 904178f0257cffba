/*
 * Binds each ReadBookHistoryBean row with a ReadHistoryItem regardless of viewType, inheriting all
 * list handling from BaseAdapter2.
 */
package bookstore.home.adapter;

import app.mvp.item.ItemBinder;
import app.reader.adapter.ReadHistoryItem;

import com.dalriro.reader.model.readbean.ReadBookHistoryBean;

public final class ReadHistoryAdapter extends BaseAdapter2<ReadBookHistoryBean> {
    @Override
    public ItemBinder<ReadBookHistoryBean> createDelegate(int viewType) {
        return new ReadHistoryItem();
    }
}
