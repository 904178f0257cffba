/*
 * Wires a BuyChaptersOneDialog to its layout. The constructor looks up five required views by id
 * in source and assigns them to the dialog's public fields. Each lookup fails if the view is
 * missing or has the wrong type. unbind later clears those fields and the target reference.
 */
package com.dalriro.reader.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalriro.reader.R;

public class BuyChaptersOneDialog_ViewBinding implements Unbinder {
  public BuyChaptersOneDialog target;

  public BuyChaptersOneDialog_ViewBinding(BuyChaptersOneDialog target, View source) {
    this.target = target;

    target.mBtnBuy1 = Utils.findRequiredViewAsType(source, R.id.dialog_btn_one, "field 'mBtnBuy1'", Button.class);
    target.mBtnBuyCustom = Utils.findRequiredViewAsType(source, R.id.dialog_btn_custom, "field 'mBtnBuyCustom'", Button.class);
    target.mChapterTitle = Utils.findRequiredViewAsType(source, R.id.dialog_chapter_title, "field 'mChapterTitle'", TextView.class);
    target.mChapterPrice = Utils.findRequiredViewAsType(source, R.id.dialog_chapter_price, "field 'mChapterPrice'", TextView.class);
    target.mChapterBalance = Utils.findRequiredViewAsType(source, R.id.dialog_chapter_balance, "field 'mChapterBalance'", TextView.class);
  }

  @Override
  public void unbind() {
    BuyChaptersOneDialog target = this.target;
    // Clearing target below makes any second unbind fail here instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBuy1 = null;
    target.mBtnBuyCustom = null;
    target.mChapterTitle = null;
    target.mChapterPrice = null;
    target.mChapterBalance = null;
  }
}
