/*
 * Click handler that dismisses the ButtonDialog it was built with if that dialog exists and is
 * still showing; a click after dismissal does nothing.
 */
package com.alnevio.u51.bank.refresh;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class DismissClickListener implements View.OnClickListener {
    final ButtonDialog dialog;
    final EbankImportManager manager;

    DismissClickListener(EbankImportManager manager, ButtonDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
