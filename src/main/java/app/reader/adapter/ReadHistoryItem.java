/*
 * Binds one ReadBookHistoryBean into a reading-history row with cover, title, mapped category
 * text, summary and a delete checkbox driven by AppConfig's editing flag. The edit-mode handling
 * matches CollBookItem: the checkbox shows only while editing, its checked state follows
 * isDelBook, and the cover is shaded only when both hold. AppConfig is read on each bind, so rows
 * must be rebound to reflect a mode change.
 */
package app.reader.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gcssloop.widget.RCImageView;
import com.dalriro.reader.R;
import com.dalriro.reader.model.readbean.ReadBookHistoryBean;
import com.dalriro.reader.widget.SmoothCheckBox;

import app.core.AppConfig;
import app.mvp.item.BaseItemBinder;
import app.net.ip.ConvertMapHolder;
import app.net.ip.ImageLoader;

/**
 * 历史记录
 */
public final class ReadHistoryItem extends BaseItemBinder<ReadBookHistoryBean> {

    public RCImageView portrait;
    /**
     * author holds the category value mapped by ConvertMapHolder, not an author name.
     */
    public TextView title, author, brief;
    public SmoothCheckBox delCheckBox;

    @Override
    public void onViewCreated() {
        portrait = findView(R.id.book_brief_iv_portrait);
        title = findView(R.id.book_brief_tv_title);
        author = findView(R.id.book_brief_tv_author);
        brief = findView(R.id.book_brief_tv_brief);
        delCheckBox = findView(R.id.book_cb_del);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_read_history;
    }

    @Override
    public void bindData(ReadBookHistoryBean data, int position) {
        // The cover load runs even when getThumb returns null.
        ImageLoader.loadImageFromHost(getContext(), data.getThumb(), portrait);
        if (title != null) {
            title.setText(data.getTitle());
        }
        if (author != null) {
            author.setText(ConvertMapHolder.INSTANCE.getMappedText(data.getCate()));
        }
        if (brief != null) {
            brief.setText(data.getInfo());
        }
        if (delCheckBox != null) {
            delCheckBox.setVisibility(AppConfig.INSTANCE.isEditing() ? View.VISIBLE : View.GONE);
        }
        if (delCheckBox != null) {
            // The checked state is set even while the checkbox is hidden, so rebinding after
            // editing starts shows the stored marks.
            delCheckBox.setChecked(data.isDelBook());
        }

        if (delCheckBox != null) {
            // With clicks and focus off, the checkbox does not take taps, and its state changes
            // only when isDelBook changes and the row is bound again.
            delCheckBox.setClickable(false);
        }
        if (delCheckBox != null) {
            delCheckBox.setFocusable(false);
        }

        // dim the cover when the book is marked for deletion
        if (data.isDelBook() && AppConfig.INSTANCE.isEditing()) {
            // Both isDelBook and editing must hold, so a book still flagged after editing ends is
            // drawn without shade.
            if (portrait != null) {
                portrait.setColorFilter(ContextCompat.getColor(getContext(), R.color.image_shade));
            }
        } else {
            if (portrait != null) {
                // Clearing the filter stops a reused row from keeping the shade of the book bound
                // before.
                portrait.setColorFilter(null);
            }
        }
    }
}
