/*
 * Handles a row's switch toggle by looking up that row's entry through the position captured at
 * bind time, then starting a BillSaveTask with isAdd false for the current user. Nothing runs
 * without a signed-in user or when the position no longer maps to an entry.
 */
package com.alnevio.u51.activities.handinput;

import android.widget.CompoundButton;

import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill.ProductDetail;

final class BillDetailSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final BillDetailAdapter adapter;
    final int position;

    BillDetailSwitchListener(BillDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String log = "isChecked : " + isChecked;
        UserInfo user = HandInputBillDetailFragment.getCurrentUser();
        // getItem gives null for a position past the end of the list.
        ProductDetail bill = (ProductDetail) adapter.getItem(position);
        if (user != null && bill != null) {
            new BillSaveTask(adapter.fragment, bill, false).execute(new String[]{user.getUserId(), user.getToken()});
        }
    }
}
