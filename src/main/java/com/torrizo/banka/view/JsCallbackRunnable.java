/*
 * Runnable that returns a result to the page by loading a javascript: URL that calls PGCallback
 * with the callback name and the encoded payload.
 */
package com.torrizo.banka.view;

import com.torrizo.banka.util.PayloadCodec;

final class JsCallbackRunnable implements Runnable {
    final String data;
    final String name;
    final JsBridge view;

    JsCallbackRunnable(JsBridge bridgeView, String str, String str2) {
        this.view = bridgeView;
        this.name = str;
        this.data = str2;
    }

    @Override
    public final void run() {
        new StringBuilder("callback js : ").append(this.name).append(", ").append(this.data);
        // When there is no WebView the result is dropped, and nothing keeps it for later delivery.
        if (this.view.webView != null) {
            // the payload is encoded before being embedded in the script
            String encode = PayloadCodec.encode(this.data);
            // The name goes between double quotes unchanged, so it must not contain a quote
            // character itself.
            this.view.webView.loadUrl("javascript:PGCallback(\"" + this.name + "\",\"" + encode + "\")");
        }
    }
}
