/*
 * Dismisses the given dialog on click and does nothing more with the fragment.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class BillCancelClickListener implements View.OnClickListener {

    final HandInputBillFragment fragment;
    final ButtonDialog dialog;

    BillCancelClickListener(HandInputBillFragment fragment, ButtonDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
