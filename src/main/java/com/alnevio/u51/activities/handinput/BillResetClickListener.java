/*
 * Dismisses the dialog and returns the input form to its empty state: category, loan code, cycle
 * and bank are reset, the start date is cleared, their views are redrawn, and the amount and
 * remark fields are emptied.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class BillResetClickListener implements View.OnClickListener {
    final HandInputBillFragment fragment;
    final ButtonDialog dialog;

    BillResetClickListener(HandInputBillFragment fragment, ButtonDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
        fragment.resetCategory();
        fragment.resetLoanCode();
        fragment.resetCycle();
        fragment.resetBank();
        fragment.startDate = null;
        // The redraws run after every reset, so each view shows the cleared values.
        fragment.updateNameView();
        fragment.updateCycleView();
        fragment.updateStartDateView();
        fragment.amountEdit.setText("");
        fragment.remarkEdit.setText("");
    }

}
