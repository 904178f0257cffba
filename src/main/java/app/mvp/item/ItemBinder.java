/*
 * Row-binding contract: createView and then onViewCreated run once per view, and bindData runs for
 * each item shown in it.
 */
package app.mvp.item;

import android.view.View;
import android.view.ViewGroup;

public interface ItemBinder<T> {
    View createView(ViewGroup parent);

    void onViewCreated();

    void bindData(T data, int position);

    void onRecycle();
}
