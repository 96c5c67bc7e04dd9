/*
 * Passes index changes from a widget on to the report fragment, which shows the year that matches
 * that index.
 */
package com.alnevio.u51.activities.finance;

import com.alnevio.u51.widget.IndexChangeListener;

final class ReportIndexListener implements IndexChangeListener {
    final SimpleFinanceCheckReportFragment fragment;

    ReportIndexListener(SimpleFinanceCheckReportFragment simplefinancecheckreportfragment) {
        super();
        fragment = simplefinancecheckreportfragment;
    }

    public void onIndexChanged(int i) {
        (new StringBuilder()).append("index = ").append(i).toString();
        // The index is zero-based and the year argument one-based, so index 0 calls showYear(1)
        // and index 2 calls showYear(3).
        fragment.showYear(i + 1);
    }
}
