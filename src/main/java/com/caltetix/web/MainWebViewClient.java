/*
 * Manages navigation and load errors for MainActivity's WebView. file, http and https links load
 * in place, and other schemes go to the system as ACTION_VIEW intents. A finished page schedules
 * the splash to hide. Connection, timeout, host lookup and SSL errors blank the view, store a URL
 * to retry in the WebView's tag (which RetryLoadListener reads back), and show MainActivity's load
 * error dialog.
 */
package com.caltetix.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class MainWebViewClient extends WebViewClient {

    final MainActivity activity;

    public MainWebViewClient(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean retValue = false;

        if (Uri.parse(url).getScheme().equals("file")) {
            retValue = false;
        } else if (Uri.parse(url).getScheme().equals("http") || Uri.parse(url).getScheme().equals("https")) {
            retValue = false;
        } else {
            // other protocols such as tel: intent: etc.
            retValue = true;
            // With no app installed to handle the link, the exception is swallowed and nothing
            // opens, but the WebView still does not load it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                this.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no installed app handles this link
            }
        }

        return retValue;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // No hide is scheduled once an error has been shown or the splash is already hidden, so
        // repeated page finishes do not start it again.
        if (!this.activity.errorShown && !this.activity.splashHidden) {
            MainActivity.hideSplashSoon(this.activity);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description,
                                      String failingUrl) {
        String message = description + " -- error code " + errorCode + " of " + failingUrl;
        // Only connection, timeout and host lookup failures show the dialog, and only while
        // errorShown is false; other error codes are ignored.
        if (!this.activity.errorShown
                && (errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_HOST_LOOKUP)) {
            // Replaces the failed page with an empty load and keeps the failing URL as the tag for
            // a later retry.
            this.activity.webView.loadUrl("");
            this.activity.webView.setTag(failingUrl);
            MainActivity.showLoadErrorDialog(this.activity);
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default WebViewClient cancels the request; unless an error is already shown, the
        // page is then blanked and homeUrl, not the failing URL, is kept for retry.
        super.onReceivedSslError(view, handler, error);
        if (!this.activity.errorShown) {
            this.activity.webView.loadUrl("");
            this.activity.webView.setTag(this.activity.homeUrl);
            MainActivity.showLoadErrorDialog(this.activity);
        }
    }
}
