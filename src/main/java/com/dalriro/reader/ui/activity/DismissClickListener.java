/*
 * Provides one shared dialog button listener whose only action is to close the dialog it was
 * clicked in.
 */
package com.dalriro.reader.ui.activity;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
