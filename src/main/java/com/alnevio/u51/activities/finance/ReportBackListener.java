/*
 * Click handler that pops its report fragment off the fragment stack, so the view it is attached
 * to works as a back button.
 */
package com.alnevio.u51.activities.finance;

import android.view.View;

final class ReportBackListener implements View.OnClickListener {
    final SimpleFinanceCheckReportFragment fragment;

    ReportBackListener(SimpleFinanceCheckReportFragment simplefinancecheckreportfragment) {
        super();
        fragment = simplefinancecheckreportfragment;
    }

    public void onClick(View v) {
        fragment.popFragment();
    }

}
