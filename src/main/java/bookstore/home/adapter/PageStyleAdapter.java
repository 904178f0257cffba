/*
 * Shows page background drawables and marks one as selected. A row click moves the mark through
 * the afterItemClick hook and redraws, and setPageStyle sets it from a PageStyle value.
 */
package bookstore.home.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.mvp.item.ItemBinder;
import app.mvp.item.ItemHolder;
import app.reader.adapter.ReadBgItem;

import com.dalriro.reader.widget.page.PageStyle;

public class PageStyleAdapter extends BaseAdapter2<Drawable> {

    public int selectedPosition;

    @Override
    public void afterItemClick(View v, int position) {
        super.afterItemClick(v, position);
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setPageStyle(PageStyle value) {
        // Uses the enum ordinal as a list position, so the drawables must follow the order of the
        // PageStyle constants.
        selectedPosition = value.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The cast holds because createDelegate always returns a ReadBgItem.
        ReadBgItem binder = (ReadBgItem) ((ItemHolder) holder).binder;
        if (selectedPosition == position) {
            binder.showChecked();
        }

    }

    @Override
    public ItemBinder<Drawable> createDelegate(int viewType) {
        return new ReadBgItem();
    }
}
