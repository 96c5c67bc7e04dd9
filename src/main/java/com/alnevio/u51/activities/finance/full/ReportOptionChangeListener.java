/*
 * Converts the widget's zero-based index to the one-based value that refreshInvestView takes, so
 * index 0 refreshes with 1.
 */
package com.alnevio.u51.activities.finance.full;

import com.alnevio.u51.widget.IndexChangeListener;

final class ReportOptionChangeListener implements IndexChangeListener {
    final FullFinanceReportFragment fragment;

    ReportOptionChangeListener(FullFinanceReportFragment fullFinanceReportFragment) {
        this.fragment = fullFinanceReportFragment;
    }

    @Override
    public final void onIndexChanged(int index) {
        fragment.refreshInvestView(index + 1);
    }
}
