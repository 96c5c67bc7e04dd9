/*
 * Opens a new HandInputBillFragment to edit this detail screen's bill. Its arguments carry
 * "is_edit" 1 and the current bill id, and addFragment receives "P022" as both string arguments.
 */
package com.alnevio.u51.activities.handinput;

import android.os.Bundle;
import android.view.View;

final class HandInputBillDetailEditClickListener implements View.OnClickListener {
    final HandInputBillDetailFragment fragment;

    HandInputBillDetailEditClickListener(HandInputBillDetailFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View v) {
        final HandInputBillFragment billFragment = new HandInputBillFragment();
        Bundle args = new Bundle();
        args.putInt("is_edit", 1);
        args.putLong("bill_id", fragment.billId);
        billFragment.setArguments(args);
        fragment.addFragment(billFragment, "P022", "P022");
    }
}
