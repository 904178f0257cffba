package com.dalriro.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalriro.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows either the content its layout puts inside it or one of the empty, error and loading views
 * it makes when first needed. A click listener set on it is the retry action: the status texts do
 * not take clicks, so taps on them reach it.
 */
public class MultipleStatusView extends FrameLayout {

    private final List<View> contentViews = new ArrayList<>();
    private View emptyView, errorView, loadingView;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
    }

    public void showContent() {
        show(null);
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = addStatusView(text(R.string.status_empty));
        }
        show(emptyView);
    }

    public void showError() {
        if (errorView == null) {
            errorView = addStatusView(text(R.string.status_error));
        }
        show(errorView);
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = addStatusView(new ProgressBar(getContext()));
        }
        show(loadingView);
    }

    private TextView text(int resId) {
        TextView textView = new TextView(getContext());
        textView.setText(resId);
        return textView;
    }

    private View addStatusView(View view) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    private void show(View status) {
        for (View view : contentViews) {
            view.setVisibility(status == null ? VISIBLE : GONE);
        }
        for (View view : new View[]{emptyView, errorView, loadingView}) {
            if (view != null) {
                view.setVisibility(view == status ? VISIBLE : GONE);
            }
        }
    }
}
