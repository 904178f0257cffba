/*
 * Shows one reading-background Drawable as a swatch with a check icon. bindData always hides the
 * check, so showChecked must be called after binding to mark the selected background.
 */
package app.reader.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalriro.reader.R;

import app.mvp.item.BaseItemBinder;

public final class ReadBgItem extends BaseItemBinder<Drawable> {

    public View bgView;
    public ImageView checkedIcon;

    @Override
    public void onViewCreated() {
        bgView = findView(R.id.read_bg_view);
        checkedIcon = findView(R.id.read_bg_iv_checked);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_read_bg;
    }

    @Override
    public void bindData(Drawable data, int position) {
        bgView.setBackground(data);
        // Hiding the check on every bind clears the mark that showChecked left on a reused row.
        checkedIcon.setVisibility(View.GONE);
    }

    public final void showChecked() {
        checkedIcon.setVisibility(View.VISIBLE);
    }
}
