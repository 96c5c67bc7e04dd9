/*
 * Runnable that parses a JSON string, reads its "url" member and opens that address through
 * AppUtils.openUrl on the bridge's activity.
 */
package com.torrizo.banka.view;

import org.json.JSONException;
import org.json.JSONObject;

import com.torrizo.banka.util.AppUtils;

final class OpenBankUrlRunnable implements Runnable {
    final String json;
    final JsBridge view;

    OpenBankUrlRunnable(JsBridge bridgeView, String str) {
        this.view = bridgeView;
        this.json = str;
    }

    @Override
    public final void run() {
        try {
            // Parsing happens only when an activity exists. Malformed JSON or a missing "url" key
            // throws JSONException, which is printed, and nothing is opened.
            if (this.view.activity != null) {
                AppUtils.openUrl(this.view.activity, new JSONObject(this.json).getString("url"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
