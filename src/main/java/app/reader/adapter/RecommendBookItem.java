/*
 * Binds one ReadBookBean into a recommendation cell. It uses the same cover, title and category
 * view ids as the bookshelf cell, but has no update badge and no edit-mode controls. Title and
 * category text are skipped when their views are missing, while the cover always reaches the image
 * loader.
 */
package app.reader.adapter;

import android.widget.TextView;

import com.gcssloop.widget.RCImageView;
import com.dalriro.reader.R;
import com.dalriro.reader.model.readbean.ReadBookBean;

import app.mvp.item.BaseItemBinder;
import app.net.ip.ConvertMapHolder;
import app.net.ip.ImageLoader;

public final class RecommendBookItem extends BaseItemBinder<ReadBookBean> {

    public RCImageView cover;
    public TextView title, author;

    @Override
    public void onViewCreated() {
        cover = findView(R.id.coll_book_iv_cover);
        title = findView(R.id.bookshelf_tv_title);
        author = findView(R.id.bookshelf_tv_author);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_recommend_book;
    }

    @Override
    public void bindData(ReadBookBean data, int position) {
        ImageLoader.loadImageFromHost(getContext(), data.getThumb(), cover);
        if (title != null) {
            title.setText(data.getTitle());
        }
        if (author != null) {
            // The category value is mapped through ConvertMapHolder before display, as in the
            // other book rows.
            author.setText(ConvertMapHolder.INSTANCE.getMappedText(data.getCate()));
        }
    }
}
