/*
 * Asks for a second tap on the import dialog's cancel icon within three seconds before it calls
 * the confirm listener.
 */
package com.alnevio.u51.widget;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.util.UiUtils;

final class ImportCancelListener implements View.OnClickListener {
    final ImportDialog dialog;

    ImportCancelListener(ImportDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        // First tap: arms the confirm state, shows a toast asking for another tap, and schedules
        // message 1007, whose handler disarms the state after 3000 ms.
        if (!this.dialog.isConfirming()) {
            this.dialog.setConfirming(true);
            this.dialog.handler.sendEmptyMessageDelayed(1007, 3000L);
            UiUtils.showToast(this.dialog.context, false, R.string.ebank_double_click_2_cancle);
        } else if (this.dialog.isConfirming()) {
            this.dialog.setConfirming(false);
            this.dialog.handler.removeMessages(1007);
            if (this.dialog.confirmListener != null) {
                this.dialog.confirmListener.onClick(v);
            }
        }
    }
}
