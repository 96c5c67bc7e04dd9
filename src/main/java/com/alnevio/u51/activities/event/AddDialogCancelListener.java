/*
 * Click handler for the cancel button of the event input dialog built by EventListAddListener; a
 * click only dismisses the dialog, so nothing is submitted.
 */
package com.alnevio.u51.activities.event;

import android.view.View;

import com.alnevio.u51.widget.AmountInputDialog;

final class AddDialogCancelListener implements View.OnClickListener {

    AddDialogCancelListener(EventListAddListener listener, AmountInputDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    final EventListAddListener listener;

    final AmountInputDialog dialog;
}
