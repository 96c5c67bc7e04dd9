/*
 * Dispatches the import screen's message codes that the callbacks in this package post. While
 * countdownStopped is false, 1001 goes to the verify countdown and 1004 and 1006 go to the loading
 * text. 1005 dismisses the loading dialog, 1007 clears importPending and 1008 drives the SMS
 * countdown. 2001 acquires the wake lock and 2002 releases it. Once countdownStopped is true,
 * every message is dropped.
 */
package com.alnevio.u51.activities.ebank;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

final class ImportHandler extends Handler {
    final UserBankImportFragment fragment;

    ImportHandler(UserBankImportFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("Wakelock")
    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        if (!fragment.countdownStopped) {
            if (what == 1001) {
                int arg1 = message.arg1;
                fragment.updateVerifyCountdown(fragment.verifyCodeEdit, arg1);
            } else if (what == 1004) {
                String obj = (String) message.obj;
                UserBankImportFragment.updateLoadingMessage(fragment, obj);
            } else if (what == 1005) {
                // A missing obj counts as false, as when ImportErrorCallback, ImportFinishCallback
                // or ImportStepCallback send 1005 with no payload.
                boolean obj = message.obj != null ? (Boolean) message.obj : false;
                UserBankImportFragment.dismissLoadingDialog(fragment, obj);
            } else if (what == 1006) {
                String obj = (String) message.obj;
                UserBankImportFragment.updateLoadingMessage(fragment, obj);
            } else if (what == 1007) {
                fragment.importPending = false;
            } else if (what == 1008) {
                int arg1 = message.arg1;
                TextView obj = (TextView) message.obj;
                // The count is decremented before the update; for example, arg1 5 passes 4 along
                // with the TextView in obj.
                UserBankImportFragment.updateSmsCountdown(fragment, arg1 - 1, obj);
            } else if (what == 2001) {
                if (fragment.wakeLock != null) {
                    // The wake lock is acquired with a 60000 ms timeout, so the system releases it
                    // after one minute even if 2002 never arrives.
                    fragment.wakeLock.acquire(60000L);
                }
            } else if (what == 2002) {
                if (fragment.wakeLock != null) {
                    fragment.wakeLock.release();
                }
            }

        }
    }
}
