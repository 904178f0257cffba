package app.ui.sexchoose;

import android.content.DialogInterface;
import android.view.KeyEvent;

// Consumes the back key (code 4) so the dialog cannot be dismissed with it.
public final class BackKeyBlocker implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Any other key returns false and goes on to default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
