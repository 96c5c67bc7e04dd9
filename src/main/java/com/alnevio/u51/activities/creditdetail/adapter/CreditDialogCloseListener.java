/*
 * Dismisses a SetReturnPartDialog and then has the owning CreditDetailAdapter rebind its rows
 * through notifyDataSetChanged. No update task is started, so the repay state is left unchanged.
 */
package com.alnevio.u51.activities.creditdetail.adapter;

import android.view.View;

import com.alnevio.u51.activities.credit.dialog.SetReturnPartDialog;

final class CreditDialogCloseListener implements View.OnClickListener {
    final SetReturnPartDialog paidDialog;
    final CreditDetailAdapter owner;

    CreditDialogCloseListener(CreditDetailAdapter creditDetailAdapter, SetReturnPartDialog setReturnPartDialog) {
        this.owner = creditDetailAdapter;
        this.paidDialog = setReturnPartDialog;
    }

    @Override
    public final void onClick(View v) {
        this.paidDialog.dismiss();
        this.owner.notifyDataSetChanged();
    }
}
