/*
 * Cancel button of the delete-confirmation dialog built by SheetDeleteClickListener; it only
 * dismisses that dialog.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class DeleteDialogCancelListener implements View.OnClickListener {
    /**
     * The dialog that owns this button, passed in when the dialog is built.
     */
    final ButtonDialog dialog;
    final SheetDeleteClickListener parentListener;

    DeleteDialogCancelListener(SheetDeleteClickListener sheetDeleteClickListener, ButtonDialog buttonDialog) {
        parentListener = sheetDeleteClickListener;
        dialog = buttonDialog;
    }

    @Override
    public final void onClick(View arg0) {
        dialog.dismiss();
    }
}
