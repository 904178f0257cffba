/*
 * Loads each link a page follows by calling loadUrl on the same WebView, then reports the
 * navigation as handled.
 */
package com.dalriro.reader.ui.activity;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Keeps every navigation inside the same WebView
public final class UrlOverrideClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(  WebView view,   WebResourceRequest request) {
        Uri uri = request.getUrl();
        view.loadUrl(uri.toString());
        // Returning true cancels the original navigation, so only the loadUrl above takes effect.
        return true;
    }
}
