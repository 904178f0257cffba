/*
 * Binds each FeedbackBean row with a FeedbackItem regardless of viewType, inheriting all list
 * handling from BaseAdapter2.
 */
package bookstore.home.adapter;

import app.mvp.item.ItemBinder;
import app.reader.adapter.FeedbackItem;

import com.dalriro.reader.model.readbean.FeedbackBean;

public final class FeedbackAdapter extends BaseAdapter2<FeedbackBean> {
    @Override
    public ItemBinder<FeedbackBean> createDelegate(int viewType) {
        return new FeedbackItem();
    }
}
