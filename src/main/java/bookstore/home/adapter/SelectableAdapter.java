/*
 * Lists BookChapter rows with CategoryItem binders and highlights the row at selectedPosition,
 * which starts at the first row. setSelectedPosition moves the highlight and redraws the list.
 */
package bookstore.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import app.book.model.BookChapter;
import app.mvp.ListAdapter;
import app.mvp.item.ItemBinder;
import app.reader.adapter.CategoryItem;

public class SelectableAdapter extends ListAdapter<BookChapter> {

    public int selectedPosition = 0;

    @Override
    public ItemBinder<BookChapter> createHolder(int viewType) {
        return new CategoryItem();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The cast expects the view's tag to be the CategoryItem that createHolder returned.
        CategoryItem holder = (CategoryItem) view.getTag();
        if (position == selectedPosition) {
            holder.highlight();
        }
        return view;
    }

}
