/*
 * Dismisses the given ButtonDialog and then has the owning CreditDetailAdapter rebind its rows. No
 * repay state is changed.
 */
package com.alnevio.u51.activities.creditdetail.adapter;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class CloseDialogNotifyListener implements View.OnClickListener {
    final ButtonDialog paidDialog;
    final CreditDetailAdapter owner;

    CloseDialogNotifyListener(CreditDetailAdapter creditDetailAdapter, ButtonDialog buttonDialog) {
        this.owner = creditDetailAdapter;
        this.paidDialog = buttonDialog;
    }

    @Override
    public final void onClick(View v) {
        this.paidDialog.dismiss();
        // The rebind runs after dismissal, so rows are redrawn from the adapter's current data.
        this.owner.notifyDataSetChanged();
    }
}
