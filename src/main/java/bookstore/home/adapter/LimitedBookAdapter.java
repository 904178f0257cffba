/*
 * Shows recommended books through RecommendBookItem binders, capping the visible row count while
 * the items list may hold more.
 */
package bookstore.home.adapter;

import app.mvp.item.ItemBinder;
import app.reader.adapter.RecommendBookItem;

import com.dalriro.reader.model.readbean.ReadBookBean;

public final class LimitedBookAdapter extends BaseAdapter2<ReadBookBean> {
    // shows at most six books
    @Override
    public int getItemCount() {
        // For example, 10 items give 6 rows and 4 items give 4.
        return super.getItemCount() <= 6 ? super.getItemCount() : 6;
    }

    @Override
    public ItemBinder<ReadBookBean> createDelegate(int viewType) {
        return new RecommendBookItem();
    }
}
