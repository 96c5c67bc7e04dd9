/*
 * Runnable that opens a URL by starting an activity with an Intent whose data is the parsed URI,
 * using the bridge's activity as the context.
 */
package com.torrizo.banka.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlRunnable implements Runnable {
    final String url;
    final JsBridge view;

    OpenUrlRunnable(JsBridge bridgeView, String str) {
        this.view = bridgeView;
        this.url = str;
    }

    @Override
    public final void run() {
        // With no activity there is no context to start from, so the call does nothing.
        if (this.view.activity != null) {
            Context context = this.view.activity;
            String str = this.url;
            try {
                // Any exception from startActivity, such as ActivityNotFoundException when nothing
                // matches, is caught and only printed.
                Intent intent = new Intent();
                intent.setData(Uri.parse(str));
                context.startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
