/*
 * Forwards each error message as handler message 1004, which updates the loading text. It then
 * posts 2001, which acquires the wake lock for up to 60 seconds.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Message;

import com.alnevio.u51.bank.refresh.ErrorMessageListener;

final class ImportProgressCallback implements ErrorMessageListener {
    final UserBankImportFragment fragment;

    ImportProgressCallback(UserBankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorMessage(String msg) {
        Message message = fragment.handler.obtainMessage(1004);
        message.obj = msg;
        fragment.handler.sendMessage(message);
        fragment.handler.sendEmptyMessage(2001);

    }
}
