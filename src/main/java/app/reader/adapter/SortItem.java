/*
 * Binds one ReadClassifyBean into a category cell, putting the name in typeLabel and loading the
 * picture into cover.
 */
package app.reader.adapter;

import android.widget.TextView;

import com.gcssloop.widget.RCImageView;
import com.dalriro.reader.R;
import com.dalriro.reader.model.readbean.ReadClassifyBean;

import app.mvp.item.BaseItemBinder;
import app.net.ip.ImageLoader;

public final class SortItem extends BaseItemBinder<ReadClassifyBean> {

    public TextView typeLabel;
    public RCImageView cover;

    @Override
    public void onViewCreated() {
        typeLabel = findView(R.id.sort_tv_type);
        cover = findView(R.id.book_iv_cover);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_sort;
    }

    @Override
    public void bindData(ReadClassifyBean data, int position) {
        if (typeLabel != null) {
            typeLabel.setText(data.getName());
        }
        // This goes through the ImageLoader instance's loadUploadedImage, not the static
        // loadImageFromHost the book rows use, so getPic must be in the form that method expects.
        ImageLoader.INSTANCE.loadUploadedImage(getContext(), data.getPic(), cover);
    }
}
