package com.torrizo.banka.activities;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.regex.Pattern;

/**
 * Follows a WebActivity's sign-in page. The first page whose address matches the regex leads on
 * to next_link when there is one; the next match ends the page with its bank_token and cmd_id.
 */
final class WebViewCallback implements OnWebViewClientListener {
    final WebActivity activity;

    WebViewCallback(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (TextUtils.isEmpty(activity.regex) || !Pattern.compile(activity.regex).matcher(url).find()) {
            return;
        }
        if (!activity.navigated && !TextUtils.isEmpty(activity.nextLink)) {
            activity.navigated = true;
            view.loadUrl(activity.nextLink);
        } else {
            Uri uri = Uri.parse(url);
            activity.bankToken = uri.getQueryParameter("bank_token");
            activity.cmdId = uri.getQueryParameter("cmd_id");
            activity.resultCode = 0;
            activity.finish();
        }
    }

    @Override
    public void shouldOverrideUrlLoading(WebView view, String url) {
    }
}
