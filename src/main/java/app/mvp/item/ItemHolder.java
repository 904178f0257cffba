/*
 * RecyclerView holder that pairs a row view with its binder; the constructor calls the binder's
 * onViewCreated, so that setup runs once per holder.
 */
package app.mvp.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemHolder<T> extends RecyclerView.ViewHolder {

    public ItemBinder<T> binder;

    public ItemHolder(View itemView, ItemBinder<T> binder) {
        super(itemView);
        this.binder = binder;
        binder.onViewCreated();
    }


}
