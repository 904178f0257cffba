/*
 * Base for list adapters that holds its own copy of the items and hands row creation and binding
 * to the ItemBinder returned by createHolder. A new row gets a binder for its view type, inflates
 * that binder's view, stores the binder as the view's tag and calls onViewCreated once. A recycled
 * row reuses the binder from its tag, and both paths then call bindData with the item and its
 * position.
 */
package app.mvp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.mvp.item.ItemBinder;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapter<T> extends BaseAdapter {

    public List<T> items = new ArrayList<>();

    public abstract ItemBinder<T> createHolder(int viewType);

    /**
     * Copies the elements into the internal list, so later changes to the caller's list do not
     * show until setItems is called again.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when setItems reorders the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemBinder<T> holder;
        View rowView;
        if (null == convertView) {
            holder = createHolder(getItemViewType(position));
            rowView = holder.createView(parent);
            rowView.setTag(holder);
            holder.onViewCreated();
        } else {
            rowView = convertView;
            // The cast assumes every recycled view was created by this adapter and so carries an
            // ItemBinder tag.
            holder = (ItemBinder<T>) convertView.getTag();
        }
        holder.bindData((T) this.getItem(position),position);
        return rowView;

    }
}
