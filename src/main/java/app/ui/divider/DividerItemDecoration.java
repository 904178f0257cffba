package app.ui.divider;

import android.content.Context;

/**
 * The theme's list divider between the rows of a vertical list.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
