/*
 * Cancel handler for the clear-history dialog: it only dismisses the dialog, leaving the stored
 * history and the page untouched.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class DismissDialogListener implements View.OnClickListener {

    final RefreshAllResultHandler handler;

    final ButtonDialog dialog;

    DismissDialogListener(RefreshAllResultHandler rh, ButtonDialog bd) {
        handler = rh;
        dialog = bd;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
