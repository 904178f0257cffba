/*
 * Asks the user to pick a sex in a dialog that only its own buttons close. The host gets the
 * choice through SexChooseCallback, which is set in onAttach. onViewCreated wires the close and
 * choose buttons to onClick, which writes a "sex" preference, reports a value to the callback, and
 * dismisses. onCreateDialog makes the dialog untitled and transparent, and it cannot be cancelled
 * by back key or outside touch.
 */
package app.ui.sexchoose;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalriro.reader.R;

import app.core.ResourceIds;
import app.net.ip.PrefsManager;

import java.util.HashMap;

public final class SexChooseDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set only when the host context implements SexChooseCallback. Both buttons call it, so the
     * host must implement it.
     */
    public SexChooseCallback mCallBack;
    public HashMap<Integer, View> viewCache;

    public interface SexChooseCallback {
        void onSexChosen(String sex);
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host has saved its state,
     * but that add may be lost on restore.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Looks each id up once and keeps the result in viewCache. When getView() returns null, nothing is
     * stored and the cached value, possibly null, is returned. A null lookup result is stored but
     * searched again on the next call.
     */
    public View findCachedView(int id) {
        View rootView;
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view != null || (rootView = getView()) == null) {
            return view;
        }
        View found = rootView.findViewById(id);
        this.viewCache.put(id, found);
        return found;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves mCallBack unchanged.
        if (context instanceof SexChooseCallback) {
            this.mCallBack = (SexChooseCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_sex_choose, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views are dropped once super.onDestroyView() has run, so the next findCachedView searches
        // getView() again.
        clearViewCache();
    }

    @Override
    public void onClick(View view) {
        String sex;
        // A null view maps to NO_ID, which matches neither button and goes straight to dismiss().
        int viewId = view != null ? view.getId() : View.NO_ID;
        // The stored pref and the callback value differ: boy/male, girl/female, none/none. A click
        // on any other id stores nothing, but dismiss() still runs.
        if (viewId != R.id.choose_iv_close) {
            if (viewId == R.id.btn_sex_choose) {
                // Only the boy radio is checked. When it is not checked, "girl" is stored and
                // "female" sent, even if no radio is selected.
                RadioButton radioButton = (RadioButton) findCachedView(ResourceIds.rbtn_boy);
                if (radioButton.isChecked()) {
                    PrefsManager prefs = PrefsManager.SettingsProvider.getInstance();
                    if (prefs != null) {
                        prefs.putString("sex", "boy");
                    }
                    sex = "male";
                    mCallBack.onSexChosen(sex);
                } else {
                    PrefsManager prefs = PrefsManager.SettingsProvider.getInstance();
                    if (prefs != null) {
                        prefs.putString("sex", "girl");
                    }
                    sex = "female";
                    mCallBack.onSexChosen(sex);
                }
            }
        } else {
            PrefsManager prefs = PrefsManager.SettingsProvider.getInstance();
            if (prefs != null) {
                prefs.putString("sex", "none");
            }
            sex = "none";
            mCallBack.onSexChosen(sex);
        }
        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both buttons are found directly on the new view and share this listener, so onClick
        // separates them by id.
        ImageView closeButton = view.findViewById(R.id.choose_iv_close);
        Button chooseButton = view.findViewById(R.id.btn_sex_choose);
        closeButton.setOnClickListener(this);
        chooseButton.setOnClickListener(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the content is set, which DialogFragment does after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        // Together with BackKeyBlocker, these leave the two buttons as the way to close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new BackKeyBlocker());
        return dialog;
    }
}
