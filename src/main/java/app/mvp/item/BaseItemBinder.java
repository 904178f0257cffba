/*
 * ItemBinder base that inflates getLayoutRes into the parent without attaching it, and keeps that
 * view and the parent's context for subclasses. findView looks up children of that view. onRecycle
 * does nothing by default, and subclasses supply onViewCreated and bindData.
 */
package app.mvp.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public abstract class BaseItemBinder<T> implements ItemBinder<T> {

    public View itemView;
    public String TAG = this.getClass().getSimpleName();
    public Context context;

    @Override
    public View createView(ViewGroup parent) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false);
        this.context = parent.getContext();
        return itemView;
    }

    @Override
    public void onRecycle() {

    }

    @LayoutRes
    public abstract int getLayoutRes();

    public final <V extends View> V findView(@IdRes int id) {
        // Returns null until createView has inflated itemView.
        return itemView == null ? null : (V) itemView.findViewById(id);
    }

    public final Context getContext() {
        return context;
    }
}
