/*
 * Dialog button handler that answers the stored JavaScript callback with index 1, whatever button
 * position the dialog reports.
 */
package com.torrizo.banka.view;

import android.content.DialogInterface;

import com.torrizo.banka.util.JsonResponse;

final class IndexOneAltClickListener implements DialogInterface.OnClickListener {
    final String callbackName;
    final JsBridge view;

    IndexOneAltClickListener(JsBridge bridgeView, String str) {
        this.view = bridgeView;
        this.callbackName = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The response has an empty message and the key "index", so the page identifies this
        // choice by that fixed number.
        String buildIntResponse = JsonResponse.buildIntResponse("", "index", 1);
        this.view.callbackJsMethod(this.callbackName, buildIntResponse);
    }
}
