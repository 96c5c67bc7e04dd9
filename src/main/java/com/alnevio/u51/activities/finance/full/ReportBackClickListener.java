/*
 * Handles the report screen's back button by calling popFragment on the report fragment.
 */
package com.alnevio.u51.activities.finance.full;

import android.view.View;

final class ReportBackClickListener implements View.OnClickListener {
    final FullFinanceReportFragment fragment;

    ReportBackClickListener(FullFinanceReportFragment fullFinanceReportFragment) {
        this.fragment = fullFinanceReportFragment;
    }

    public final void onClick(View v) {
        fragment.popFragment();
    }
}
