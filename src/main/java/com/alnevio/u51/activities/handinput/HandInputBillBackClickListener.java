/*
 * Passes a click straight to the bill fragment's popFragment, with no checks or other work.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;

final class HandInputBillBackClickListener implements View.OnClickListener {

    final HandInputBillFragment fragment;

    HandInputBillBackClickListener(HandInputBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
