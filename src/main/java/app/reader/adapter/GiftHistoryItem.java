/*
 * Binds one GiftHistoryBean into the same item_buy_history layout and view ids as BuyHistoryItem.
 * The row shows the cover, the title passed through StringUtils.removeBookTitleMarks, and a line
 * built from gift_history_count.
 */
package app.reader.adapter;

import android.content.Context;
import android.widget.TextView;

import com.gcssloop.widget.RCImageView;
import com.dalriro.reader.R;
import com.dalriro.reader.model.readbean.GiftHistoryBean;

import app.mvp.item.BaseItemBinder;
import app.net.ip.ImageLoader;
import app.net.ip.StringUtils;


public final class GiftHistoryItem extends BaseItemBinder<GiftHistoryBean> {

    public RCImageView avatar;
    public TextView title, count;

    @Override
    public void onViewCreated() {
        avatar = findView(R.id.buy_iv_avatar);
        title = findView(R.id.buy_tv_title);
        count = findView(R.id.buy_tv_count);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_buy_history;
    }

    @Override
    public void bindData(GiftHistoryBean data, int position) {
        String thumb = data.getThumb();
        // The thumb goes to the loader whether or not it is null.
        ImageLoader.loadImageFromHost(getContext(), thumb, avatar);

        if (title != null) {
            String name = data.getTitle();
            title.setText(StringUtils.INSTANCE.removeBookTitleMarks(name));
        }
        if (count != null) {
            Context context = getContext();
            // The template gets getNum as its only argument, so it should hold a single format
            // specifier for that count.
            String template = context.getString(R.string.gift_history_count);
            Object[] args = new Object[]{data.getNum()};
            String text = String.format(template, args);
            count.setText(text);
        }
    }
}
