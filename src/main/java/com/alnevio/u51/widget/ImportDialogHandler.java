/*
 * Clears the import dialog's confirming flag when the double-tap timeout message arrives.
 */
package com.alnevio.u51.widget;

import android.os.Handler;
import android.os.Message;

final class ImportDialogHandler extends Handler {
    final ImportDialog dialog;

    ImportDialogHandler(ImportDialog dialog) {
        this.dialog = dialog;
    }

    public final void handleMessage(Message msg) {
        // 1007 is the code ImportCancelListener posts with a 3000 ms delay; other codes are
        // ignored.
        if (msg.what == 1007) {
            this.dialog.setConfirming(false);
        }
    }
}
