/*
 * Shows a tips layout in the common dialog style and closes it when the view identified by
 * ResourceIds.closeButton is clicked.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalriro.reader.R;

import app.core.ResourceIds;

public final class CheckTipsDialog extends Dialog {

    public CheckTipsDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_check_tips);
        this.findViewById(ResourceIds.closeButton).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CheckTipsDialog.this.dismiss();
            }
        });
    }
}
