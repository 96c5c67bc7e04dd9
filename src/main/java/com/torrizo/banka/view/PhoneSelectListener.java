/*
 * Receives the number picked in a PhoneSelectDialog, closes that dialog and returns the number to
 * the page under the key "phone". It uses the callback id the bridge keeps in contactCallbackId.
 */
package com.torrizo.banka.view;

import com.torrizo.banka.util.JsonResponse;
import com.torrizo.banka.view.adapter.ItemSelectListener;

final class PhoneSelectListener implements ItemSelectListener {
    final PhoneSelectDialog dialog;
    final JsBridge view;

    PhoneSelectListener(JsBridge bridgeView, PhoneSelectDialog dialogInstance) {
        this.view = bridgeView;
        this.dialog = dialogInstance;
    }

    @Override
    public final void onItemSelected(String str) {
        // A null dialog is tolerated, and the number is still sent back.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        String buildStringResponse = JsonResponse.buildStringResponse("", "phone", str);
        this.view.callbackJsMethod(this.view.contactCallbackId, buildStringResponse);
    }
}
