/*
 * Holds the rows of a RecyclerView in one shared items list and binds each row through the
 * ItemBinder that a subclass returns from createDelegate. onCreateViewHolder wraps that binder's
 * view in an ItemHolder, and onBindViewHolder hands the item to the binder. Mutators either notify
 * at once, notify after a posted delay, or do not notify, so callers must follow the silent ones
 * with refreshAll or refreshItem. Clicks on a bound row go to the optional listeners and then to
 * the afterItemClick or afterItemLongClick hooks that subclasses may override.
 */
package bookstore.home.adapter;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriro.reader.model.readbean.ReadBookBean;

import app.mvp.item.ItemBinder;
import app.mvp.item.ItemHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseAdapter2<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<T> items = new ArrayList<>();
    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;

    /**
     * Returns a read-only view over the live list, so later edits made through the adapter show
     * through it.
     */
    public List<T> getItems() {
        return Collections.unmodifiableList(items);
    }

    public void replaceItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so call refreshItem(position) to redraw the row; a position outside the
     * list throws IndexOutOfBoundsException.
     */
    public void setItem(T item, int position) {
        items.set(position, item);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    // if a book with the same id is present, drops that item and inserts the given book at the top
    public void replaceBook(ReadBookBean book) {

        // The break right after the removal is required, because continuing a for-each after
        // items.remove would throw ConcurrentModificationException. Only the first matching id is
        // moved, and the list is untouched when no item matches.
        for (T item : items) {
            if (item instanceof ReadBookBean) {
                if (((ReadBookBean) item).getId().equals(book.getId())) {
                    items.remove(item);
                    insertItem(0, (T) book);
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            final ItemHolder<T> itemHolder = (ItemHolder<T>) holder;
            final ItemBinder<T> binder = itemHolder.binder;
            // bind data to view
            binder.bindData(getItem(position), position);

            // Listeners are set again on every bind, so a recycled view reports the position it
            // was last bound to.
            itemHolder.itemView.setOnClickListener(v -> dispatchClick(position, binder, v));
            itemHolder.itemView.setOnLongClickListener(v -> dispatchLongClick(position, v));
        } else {
            throw new IllegalArgumentException("The ViewHolder item must extend ItemHolder");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create view delegate
        final ItemBinder<T> binder = createDelegate(viewType);
        // create view
        final View contentView = binder.createView(parent);
        // create view holder
        return new ItemHolder<>(contentView, binder);
    }

    public abstract ItemBinder<T> createDelegate(int viewType);

    public void insertItem(int position, T item) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * new Handler() attaches to the calling thread's Looper, so this must be called on a thread
     * that has one; the items are already in the list before the redraw runs.
     */
    public void appendItems(List<T> items) {
        this.items.addAll(items);
        // notify on a later pass of the main looper
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Does not notify; call refreshAll afterwards or the RecyclerView keeps its old row count
     * until the next notification.
     */
    public void clearItems() {
        this.items.clear();
    }

    public void refreshAll() {
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * The result tells Android whether the long press was consumed: it is false without a
     * listener, and the hook runs either way.
     */
    private boolean dispatchLongClick(int position, View v) {
        boolean consumed = false;
        if (null != longClickListener) {
            consumed |= longClickListener.onLongClick(v, position);
        }
        afterItemLongClick(v, position);
        return consumed;
    }

    public void afterItemLongClick(View v, int position) {
    }

    /**
     * Runs the listener, then binder.onRecycle, then the afterItemClick hook, which
     * PageStyleAdapter uses to move its selection.
     */
    private void dispatchClick(int position, ItemBinder<T> binder, View v) {
        if (null != clickListener) {
            clickListener.onClick(v, position);
        }
        binder.onRecycle();
        afterItemClick(v, position);
    }

    public void afterItemClick(View v, int position) {
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    public interface OnItemLongClickListener {
        boolean onLongClick(View v, int position);
    }

}
