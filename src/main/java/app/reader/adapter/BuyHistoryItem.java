/*
 * Binds one ChapterOwnedBean into the item_buy_history row, showing the book cover, the book name
 * passed through StringUtils.removeBookTitleMarks, and a formatted purchase line. bindData skips
 * the title and count views when their lookups returned null, but the avatar reaches the image
 * loader without that check.
 */
package app.reader.adapter;

import android.content.Context;
import android.widget.TextView;

import com.gcssloop.widget.RCImageView;
import com.dalriro.reader.R;
import com.dalriro.reader.model.readbean.ChapterOwnedBean;

import app.mvp.item.BaseItemBinder;
import app.net.ip.ImageLoader;
import app.net.ip.StringUtils;


public final class BuyHistoryItem extends BaseItemBinder<ChapterOwnedBean> {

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
    public void bindData(ChapterOwnedBean data, int position) {
        String thumb = data.getBook_thumb();
        if (thumb != null) {
            ImageLoader.loadImageFromHost(getContext(), thumb, avatar);
        }
        if (title != null) {
            String name = data.getBook_name();
            // A null book name sets null text and never reaches removeBookTitleMarks.
            title.setText(name != null ? StringUtils.INSTANCE.removeBookTitleMarks(name) : null);
        }
        if (count != null) {
            Context context = getContext();
            String template = context.getString(R.string.buy_history_count);
            // The buy_history_count template gets the chapter count first and the paid amount
            // second, so its format specifiers must use the arguments in that order.
            Object[] args = new Object[]{data.getChapters(), data.getPay_money()};
            String text = String.format(template, args);
            count.setText(text);
        }
    }
}
