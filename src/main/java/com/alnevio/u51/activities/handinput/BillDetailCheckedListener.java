/*
 * On any change of the watched button, saves the given bill through a BillSaveTask with isAdd
 * true, using the current user's id and token; with no user nothing runs. The new checked value is
 * not read, since BillSaveTask derives the next status from the bill itself.
 */
package com.alnevio.u51.activities.handinput;

import android.widget.CompoundButton;

import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill.ProductDetail;

final class BillDetailCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final HandInputBillDetailFragment fragment;
    final ProductDetail bill;

    BillDetailCheckedListener(HandInputBillDetailFragment fragment, ProductDetail bill) {
        this.fragment = fragment;
        this.bill = bill;
    }


    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserInfo user = HandInputBillDetailFragment.getCurrentUser();
        if (user != null) {
            new BillSaveTask(fragment, bill, true).execute(new String[]{user.getUserId(), user.getToken()});
        }
    }
}
