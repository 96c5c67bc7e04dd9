/*
 * Passes a click straight to the detail fragment's popFragment, with no checks or other work.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;

final class HandInputBillDetailBackClickListener implements View.OnClickListener {
    final HandInputBillDetailFragment fragment;

    HandInputBillDetailBackClickListener(HandInputBillDetailFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
