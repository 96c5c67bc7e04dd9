package com.torrizo.banka.activities;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Told of the page loads in a BankaActivity's web view.
 */
public interface OnWebViewClientListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void shouldOverrideUrlLoading(WebView view, String url);
}
