/*
 * Binds a LoginDialog's cancel and confirm buttons from source to its public fields. unbind nulls
 * them and the target, and a repeated unbind throws.
 */
package com.dalriro.reader.ui.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalriro.reader.R;

public class LoginDialog_ViewBinding implements Unbinder {
  public LoginDialog target;

  public LoginDialog_ViewBinding(LoginDialog target, View source) {
    this.target = target;

    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.dialog_btn_cancel, "field 'mBtnCancel'", Button.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.dialog_btn_confirm, "field 'mBtnConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    LoginDialog target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCancel = null;
    target.mBtnConfirm = null;
  }
}
