/*
 * Back handler for the bill title bar's left container; any click pops the WaterBillFragmentNew it
 * was built with.
 */
package com.alnevio.u51.activities.bill;

import android.view.View;

final class WaterBillRetryClickListener implements View.OnClickListener {
    final WaterBillFragmentNew fragment;

    WaterBillRetryClickListener(WaterBillFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.popFragment();
    }
}
