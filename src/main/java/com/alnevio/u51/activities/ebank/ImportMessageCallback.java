/*
 * Forwards each status message to the handler as 1006 with the text in obj, so the loading text is
 * updated on the handler's thread rather than the caller's.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Message;

import com.alnevio.u51.bank.refresh.StatusListener;

final class ImportMessageCallback implements StatusListener {
    final UserBankImportFragment fragment;

    ImportMessageCallback(UserBankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStatusMessage(String msg) {
        Message message = fragment.handler.obtainMessage(1006);
        message.obj = msg;
        fragment.handler.sendMessage(message);
    }
}
