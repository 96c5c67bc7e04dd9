/*
 * Item-menu handler for one budget entry. Choosing the first option (which == 0) opens a
 * confirmation dialog, and other options do nothing. Cancel only dismisses the dialog. Confirm
 * goes through DeleteDialogConfirmListener, which reads this listener's fragment and budgetItem
 * fields to start the delete.
 */
package com.alnevio.u51.activities.budget;

import android.content.DialogInterface;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.bill3.BillDetail;
import com.alnevio.u51.widget.ButtonDialog;

final class BudgetDeleteDialogListener implements DialogInterface.OnClickListener {

    final BudgetMainFragment fragment;
    /**
     * Entry to delete; when it is null, the confirm step closes the dialog without deleting.
     */
    final BillDetail budgetItem;

    BudgetDeleteDialogListener(BudgetMainFragment fragment,
            BillDetail budgetItem) {
        super();
        this.fragment = fragment;
        this.budgetItem = budgetItem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            //删除
            final ButtonDialog dlg = new ButtonDialog(fragment.getActivity());
            dlg.setMessage(R.string.delete_budget);
            dlg.setTitle(R.string.hint);
            dlg.setLeftButtonText(R.string.cancel);
            dlg.setLeftButtonListener(new DeleteDialogCancelListener(this, dlg));
            dlg.setRightButtonText(R.string.ok);
            dlg.setRightButtonListener(new DeleteDialogConfirmListener(this, dlg));
            dlg.show();
        }
    }

}
