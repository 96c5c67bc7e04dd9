/*
 * Handles a dialog's neutral button by reloading the URL that MainWebViewClient stored as the
 * WebView's tag. It falls back to homeUrl when there is no tag, then calls
 * MainActivity.clearErrorShown.
 */
package com.caltetix.web;

import android.content.DialogInterface;

import com.caltetix.common.util.StringUtils;

final class RetryLoadListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    RetryLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            // A null tag becomes an empty string, and an empty URL falls back to homeUrl.
            String url = this.activity.webView.getTag() == null ? "" : this.activity.webView.getTag()
                    .toString();
            if (StringUtils.isEmpty(url))
                url = this.activity.homeUrl;

            this.activity.webView.loadUrl(url);
            MainActivity.clearErrorShown(this.activity);
        }
    }
}
