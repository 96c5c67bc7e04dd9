/*
 * Closes the given dialog when tapped. BankServiceCallClickListener attaches it to the cancel row
 * of the phone list dialog, and the listener that created it is kept alongside the dialog.
 */
package com.alnevio.u51.activities.ebankservice;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    
    final BankServiceCallClickListener callClickListener;
    final Dialog dialog;

    DismissDialogListener(BankServiceCallClickListener callClickListener, Dialog dialog) {
        this.callClickListener = callClickListener;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View v) {
        // Dismiss directly.
        dialog.dismiss();
    }

}
