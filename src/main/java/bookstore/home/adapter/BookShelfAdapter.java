/*
 * Binds each ReadBookBean row with a BookBriefItem regardless of viewType, inheriting all list
 * handling from BaseAdapter2.
 */
package bookstore.home.adapter;

import app.mvp.item.ItemBinder;
import app.reader.adapter.BookBriefItem;

import com.dalriro.reader.model.readbean.ReadBookBean;

public final class BookShelfAdapter extends BaseAdapter2<ReadBookBean> {
    @Override
    public ItemBinder<ReadBookBean> createDelegate(int viewType) {
        return new BookBriefItem();
    }
}
