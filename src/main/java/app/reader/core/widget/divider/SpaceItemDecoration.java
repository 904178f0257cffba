package app.reader.core.widget.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps a gap, in pixels, between neighbouring items: horizontal between columns, vertical
 * between rows (each item takes half of it on each side).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal, vertical;

    public SpaceItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(horizontal / 2, vertical / 2, horizontal / 2, vertical / 2);
    }
}
