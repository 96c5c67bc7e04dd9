/*
 * Delete button of the cash-sheet editor. It builds a two-button confirmation dialog: the cancel
 * side only closes it, and the confirm side starts the delete.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.widget.ButtonDialog;

final class SheetDeleteClickListener implements View.OnClickListener {

    final EditCashSheetFragment fragment;

    SheetDeleteClickListener(EditCashSheetFragment editCashSheetFragment) {
        fragment = editCashSheetFragment;
    }

    @Override
    public final void onClick(View arg0) {
        // Each click builds a new dialog. Both button listeners receive this listener, through
        // which the confirm side reaches the fragment.
        final ButtonDialog dialog =
                new ButtonDialog(fragment.getActivity());
        dialog.setTitle(R.string.hint);
        dialog.setMessage(R.string.cash_delete);
        dialog.setLeftButtonText(R.string.cancel);
        dialog.setLeftButtonListener(new DeleteDialogCancelListener(this, dialog));
        dialog.setRightButtonText(R.string.ok);
        dialog.setRightButtonListener(new DeleteDialogConfirmListener(this, dialog));
        dialog.show();

    }
}
