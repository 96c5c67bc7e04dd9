/*
 * Cancel button handler for the confirmation dialog that BudgetDeleteDialogListener builds; it
 * only dismisses the dialog, so no delete task starts.
 */
package com.alnevio.u51.activities.budget;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class DeleteDialogCancelListener implements View.OnClickListener {

    final BudgetDeleteDialogListener parent;
    final ButtonDialog dialog;

    DeleteDialogCancelListener(BudgetDeleteDialogListener parent,
            ButtonDialog dialog) {
        super();
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
