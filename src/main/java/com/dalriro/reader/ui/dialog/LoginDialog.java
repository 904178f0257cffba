package com.dalriro.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalriro.reader.R;

import app.core.RxBus;
import com.dalriro.reader.event.PayEvent;

/**
 * Bottom dialog with cancel and confirm buttons. Confirm closes it and posts a type-1 PayEvent
 * on RxBus.
 */
public class LoginDialog extends Dialog {
    @BindView(R.id.dialog_btn_cancel)
    public Button mBtnCancel;
    @BindView(R.id.dialog_btn_confirm)
    public Button mBtnConfirm;


    public Context context;
    public Unbinder unbinder;

    public LoginDialog(Context context
    ) {
        super(context, R.style.BottomDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_login);
        // Must bind before setListeners, which uses both buttons.
        unbinder = ButterKnife.bind(this);
        setWindowLayout();
        setListeners();
    }


    private void onCancelClick(View btn) {
        this.dismiss();
    }

    private void onConfirmClick(View btn) {
        // Dismisses first, then posts the event.
        this.dismiss();
        PayEvent event = new PayEvent();
        event.setType(1);
        RxBus.getInstance().post(event);
    }

    public final void setListeners() {
        mBtnCancel.setOnClickListener(this::onCancelClick);
        mBtnConfirm.setOnClickListener(this::onConfirmClick);
    }



    public final void setWindowLayout() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.horizontalMargin = 0;
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears both button fields. The empty unbinder left behind makes a later dismiss of the
        // same dialog a no-op (a second unbind would throw IllegalStateException).
        unbinder.unbind();
        unbinder = Unbinder.EMPTY;
    }
}
