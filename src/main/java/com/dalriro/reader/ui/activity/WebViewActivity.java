/*
 * Shows a web page together with a fixed text, both chosen from the title and URL given at launch.
 * initArgs reads title and url from saved state or else from the intent. It fills the text view
 * with the privacy policy when the title equals the privacy_agreement1 string, and with the user
 * agreement otherwise. initListener turns zoom off, loads the URL and installs UrlOverrideClient
 * so that followed links open in this view. Both start methods write the same extras that initArgs
 * and onSaveInstanceState use.
 */
package com.dalriro.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.core.ResourceIds;
import app.privacy.PrivacyDialog;

import com.dalriro.reader.R;
import com.dalriro.reader.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Objects;

public final class WebViewActivity extends BaseActivity {
    public static final Companion Companion = new Companion();
    public String title;
    public String url;
    /**
     * Created lazily by findViewByIdCached and maps a view ID to the view found for it.
     */
    public HashMap<Integer, View> viewCache;

    @Override public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override public void initArgs(Bundle savedInstanceState) {
        super.initArgs(savedInstanceState);
        // Saved state takes priority over the intent, so a recreated screen shows the same page.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("extra_title");
            url = savedInstanceState.getString("extra_url");
        } else {
            title = getIntent().getStringExtra("extra_title");
            url = getIntent().getStringExtra("extra_url");
        }

        // Any other title, including null, selects the user agreement text.
        if (Objects.equals(title, getString(R.string.privacy_agreement1))) {
            TextView textView = (TextView) findViewByIdCached(ResourceIds.txt);
            textView.setText(PrivacyDialog.texts.getPrivacyPolicyText().toString());
        } else {
            TextView textView = (TextView) findViewByIdCached(ResourceIds.txt);
            textView.setText(PrivacyDialog.texts.getUserAgreementText().toString());
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extra_title", title);
        outState.putString("extra_url", url);
    }

    @Override public void initListener() {
        super.initListener();
        WebView webView = (WebView) findViewByIdCached(ResourceIds.web_view);
        WebSettings settings = webView.getSettings();
        // All three zoom settings are switched off.
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        WebView contentView = (WebView) findViewByIdCached(ResourceIds.web_view);
        String pageUrl = url;
        // Throws if neither the intent nor the saved state supplied a URL.
        if (pageUrl == null) {
            throw new NullPointerException();
        } else {
            contentView.loadUrl(pageUrl);
            contentView = (WebView) findViewByIdCached(ResourceIds.web_view);
           contentView.setWebViewClient(new UrlOverrideClient());
        }
    }

    @Override
    public void onToolbarReady( Toolbar toolbar, TextView titleTextView) {
        super.onToolbarReady(toolbar, titleTextView);
        // A missing title view is skipped here rather than causing an error.
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }
    // Looks a view up once and keeps it for later calls
    public View findViewByIdCached(int id) {
        if (viewCache == null)
            viewCache = new HashMap<>();

        // A failed lookup stores null, so the next call looks the view up again.
        View result = viewCache.get(id);
        if (result == null) {
            result = findViewById(id);
            viewCache.put(id, result);
        }
        return result;
    }

    /**
     * Static shortcut that hands the call to the shared Companion instance.
     */
    public static void start(Context context, String title, String url) {
        Companion.start(context, title, url);
    }

    public static final class Companion {
        public final void start(Context context, String title, String url) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("extra_title", title);
            intent.putExtra("extra_url", url);
            context.startActivity(intent);
        }

        public Companion() {
        }
    }
}
