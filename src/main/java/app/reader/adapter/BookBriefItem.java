/*
 * Binds one ReadBookBean into the item_book_brief row. onViewCreated looks up the cover, title,
 * category, summary and completion views once, and bindData fills them for each position. bindData
 * skips any view reference the lookup left null, so the other views still get their data.
 */
package app.reader.adapter;

import android.widget.TextView;

import com.gcssloop.widget.RCImageView;
import com.dalriro.reader.R;
import com.dalriro.reader.model.readbean.ReadBookBean;

import app.mvp.item.BaseItemBinder;
import app.net.ip.ConvertMapHolder;
import app.net.ip.ImageLoader;

public final class BookBriefItem extends BaseItemBinder<ReadBookBean> {

    public RCImageView portrait;
    public TextView title, author, brief, fullFlag;

    @Override
    public void onViewCreated() {
        portrait = findView(R.id.book_brief_iv_portrait);
        title = findView(R.id.book_brief_tv_title);
        author = findView(R.id.book_brief_tv_author);
        brief = findView(R.id.book_brief_tv_brief);
        fullFlag = findView(R.id.book_tv_full);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_book_brief;
    }

    @Override
    public void bindData(ReadBookBean data, int position) {
        // A host image load starts only when the thumb is non-null.
        if (data.getThumb() != null) {
            ImageLoader.loadImageFromHost(getContext(), data.getThumb(), portrait);
        }
        if (title != null) {
            title.setText(data.getTitle());
        }
        if (author != null) {
            // Despite its name, this label shows the book's category value after ConvertMapHolder
            // maps it, not an author name.
            author.setText(ConvertMapHolder.INSTANCE.getMappedText(data.getCate()));
        }
        if (brief != null) {
            brief.setText(data.getInfo());
        }
        if (fullFlag != null) {
            // Only the exact string "0" selects book_no_full. Any other value, including null,
            // selects book_is_full, because "0".equals(null) is false.
            fullFlag.setText("0".equals(data.getFull()) ? R.string.book_no_full : R.string.book_is_full);
        }
    }
}
