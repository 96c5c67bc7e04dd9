/*
 * Confirm button handler for the delete dialog. It dismisses the dialog, then starts
 * DeleteBudgetTask on the parent's fragment with the user id, token and the entry's bill id. When
 * the entry or the current user is null, no task starts, but the dialog has already closed.
 */
package com.alnevio.u51.activities.budget;

import android.view.View;

import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.widget.ButtonDialog;

final class DeleteDialogConfirmListener implements View.OnClickListener {

    final BudgetDeleteDialogListener parent;
    final ButtonDialog dialog;

    DeleteDialogConfirmListener(BudgetDeleteDialogListener parent,
            ButtonDialog dialog) {
        super();
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        UserInfo info = BudgetMainFragment.getCurrentUser();
        if (parent.budgetItem != null && info != null) {
            new DeleteBudgetTask(parent.fragment, parent.budgetItem).execute(info.getUserId(), info.getToken(), parent.budgetItem.getBillId());
        }
    }

}
