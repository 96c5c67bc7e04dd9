/*
 * Cancel button handler for the payment failure dialog built by FuyouPayTask; clicking it only
 * dismisses that dialog.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class DismissClickListener implements View.OnClickListener {
    final FuyouPayTask task;
    final ButtonDialog dialog;

    DismissClickListener(FuyouPayTask task ,ButtonDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
