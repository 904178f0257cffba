/*
 * Binds one BookChapter into a chapter-list row, with a lock icon for chapters that are not free.
 * bindData resets the label to unselected default-coloured text. highlight, called separately
 * after binding, then marks the current chapter in light red.
 */
package app.reader.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalriro.reader.R;

import app.book.model.BookChapter;
import app.mvp.item.BaseItemBinder;
import app.net.ip.StringUtils;

public final class CategoryItem extends BaseItemBinder<BookChapter> {

    public TextView chapterLabel;
    public ImageView lockIcon;

    @Override
    public void onViewCreated() {
        chapterLabel = findView(R.id.category_tv_chapter);
        lockIcon = findView(R.id.category_iv_lock);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_category;
    }

    @Override
    public void bindData(BookChapter data, int position) {
        // The reset comes first because rows are reused: without it, a row highlighted for one
        // chapter would keep its red, selected look when bound to another.
        chapterLabel.setSelected(false);

        chapterLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.nb_text_default));

        chapterLabel.setText(StringUtils.INSTANCE.convertChinese(data.getTitle()));
        // Either free flag hides the lock. INVISIBLE keeps the icon's space, so labels line up
        // across rows.
        if (data.isFree() || data.isFreeType()) {
            lockIcon.setVisibility(View.INVISIBLE);
        } else {
            lockIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after bindData for the same row, since the next bindData undoes it.
     */
    public final void highlight() {
        chapterLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.light_red));
        chapterLabel.setSelected(true);
    }
}
