/*
 * Binds one ReadBookBean into a bookshelf cell whose look depends on both the book and the global
 * editing flag in AppConfig. bindData loads the cover, sets the title and mapped category text,
 * and shows the update badge. In edit mode it also shows a delete checkbox and shades the covers
 * of books marked for deletion. AppConfig is read on each bind, so a change to edit mode appears
 * only after rows are bound again.
 */
package app.reader.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gcssloop.widget.RCImageView;
import com.dalriro.reader.R;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.widget.SmoothCheckBox;

import app.core.AppConfig;
import app.mvp.item.BaseItemBinder;
import app.net.ip.ConvertMapHolder;
import app.net.ip.ImageLoader;

public final class CollBookItem extends BaseItemBinder<ReadBookBean> {

    public RCImageView cover;
    public TextView title, author;
    public ImageView updateFlag;
    public SmoothCheckBox delCheckBox;

    @Override
    public void onViewCreated() {
        cover = findView(R.id.coll_book_iv_cover);
        title = findView(R.id.bookshelf_tv_title);
        author = findView(R.id.bookshelf_tv_author);
        updateFlag = findView(R.id.item_book_update_flag);
        delCheckBox = findView(R.id.book_cb_del);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_coll_book;
    }

    @Override
    public void bindData(ReadBookBean data, int position) {
        ImageLoader.loadImageFromHost(getContext(), data.getThumb(), cover);
        if (title != null) {
            title.setText(data.getTitle());
        }
        if (author != null) {
            author.setText(ConvertMapHolder.INSTANCE.getMappedText(data.getCate()));
        }
        if (updateFlag != null) {
            // GONE frees the badge's space in the row when the book has no update.
            updateFlag.setVisibility(data.getIsUpdate() ? View.VISIBLE : View.GONE);
        }
        if (delCheckBox != null) {
            // The checkbox shows only while AppConfig reports it is editing. The same condition
            // gates the cover shade below.
            delCheckBox.setVisibility(AppConfig.INSTANCE.isEditing() ? View.VISIBLE : View.GONE);
        }
        if (delCheckBox != null) {
            // The checked state follows isDelBook even while the checkbox is hidden, so rebinding
            // after editing starts shows the stored marks.
            delCheckBox.setChecked(data.isDelBook());
        }

        // dim the cover when the book is marked for deletion
        if (data.isDelBook() && AppConfig.INSTANCE.isEditing()) {
            // Shading needs both conditions, so a book still flagged for deletion after editing
            // ends is drawn without shade.
            if (cover != null) {
                cover.setColorFilter(ContextCompat.getColor(getContext(), R.color.image_shade));
            }
        } else {
            if (cover != null) {
                // Clearing the filter matters for reused rows, which would otherwise keep the
                // shade from the book bound before.
                cover.setColorFilter(null);
            }
        }

        if (delCheckBox != null) {
            // With clicks and focus off, the checkbox does not take taps itself, and its state
            // changes only through isDelBook on the next bind.
            delCheckBox.setClickable(false);
        }
        if (delCheckBox != null) {
            delCheckBox.setFocusable(false);
        }
    }
}
