/*
 * Binds each ChapterOwnedBean row with a BuyHistoryItem regardless of viewType, inheriting all
 * list handling from BaseAdapter2.
 */
package bookstore.home.adapter;

import app.mvp.item.ItemBinder;
import app.reader.adapter.BuyHistoryItem;

import com.dalriro.reader.model.readbean.ChapterOwnedBean;

public final class ChapterOwnedAdapter extends BaseAdapter2<ChapterOwnedBean> {
    @Override
    public ItemBinder<ChapterOwnedBean> createDelegate(int viewType) {
        return new BuyHistoryItem();
    }
}
