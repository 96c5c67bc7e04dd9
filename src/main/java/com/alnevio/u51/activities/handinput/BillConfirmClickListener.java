/*
 * Dismisses the dialog and, when a user is signed in, starts a DeleteBillTask for the summary
 * item, passing the user's id and token as its two string parameters.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;

import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill.ProductItem;
import com.alnevio.u51.widget.ButtonDialog;

final class BillConfirmClickListener implements View.OnClickListener {

    final HandInputBillFragment fragment;
    final ButtonDialog dialog;
    final ProductItem summary;

    BillConfirmClickListener(HandInputBillFragment fragment, ButtonDialog dialog, ProductItem summary) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.summary = summary;
    }


    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        UserInfo user = HandInputBillFragment.getCurrentUser();
        // With no current user the dialog just closes and no task starts.
        if (user != null) {
            new DeleteBillTask(fragment, fragment.getActivity().getApplicationContext(), summary).execute(new String[]{user.getUserId(), user.getToken()});
        }
    }
}
