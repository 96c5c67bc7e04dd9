/*
 * Pops the period fragment without sending any result to the target fragment.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;

final class PeriodCloseClickListener implements View.OnClickListener {
    final InputBillPeriodFragment fragment;
    
    PeriodCloseClickListener(InputBillPeriodFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        this.fragment.popFragment();
    }
}
