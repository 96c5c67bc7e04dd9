/*
 * Cancel button of the result dialog built in ImportCompleteCallback. It only dismisses that
 * dialog, guarded by a null check and an isShowing check.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class DialogCloseClickListener implements View.OnClickListener {
    final ButtonDialog dialog;
    final ImportCompleteCallback owner;

    DialogCloseClickListener(ImportCompleteCallback owner, ButtonDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
