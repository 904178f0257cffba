/*
 * Binds each ReadClassifyBean row with a SortItem regardless of viewType, inheriting all list
 * handling from BaseAdapter2.
 */
package bookstore.home.adapter;

import app.mvp.item.ItemBinder;
import app.reader.adapter.SortItem;

import com.dalriro.reader.model.readbean.ReadClassifyBean;

public final class ReadClassifyAdapter extends BaseAdapter2<ReadClassifyBean> {
    @Override
    public ItemBinder<ReadClassifyBean> createDelegate(int viewType) {
        return new SortItem();
    }
}
