/*
 * Dialog button handler that answers a JavaScript callback with a true "value" result and then
 * checks whether the bridge's import-bank listener is set.
 */
package com.torrizo.banka.view;

import android.content.DialogInterface;

import com.torrizo.banka.listener.OnImportBankCompleteListener;
import com.torrizo.banka.util.JsonResponse;

final class BankValueClickListener implements DialogInterface.OnClickListener {
    final String callbackName;
    final JsBridge view;

    BankValueClickListener(JsBridge bridgeView, String str) {
        this.view = bridgeView;
        this.callbackName = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The response has an empty message and "value" set to true; the button index i is never
        // read, so every button wired to this listener gives the same answer.
        String buildBooleanResponse = JsonResponse.buildBooleanResponse("", "value", true);
        view.callbackJsMethod(callbackName, buildBooleanResponse);
        new StringBuilder("mOnImportBankCompleteListener == null ").append(view.importBankListener == null).toString();
        if (view.importBankListener != null) {
            // the listener is read but not notified here
            OnImportBankCompleteListener listener = view.importBankListener;
        }
    }
}
