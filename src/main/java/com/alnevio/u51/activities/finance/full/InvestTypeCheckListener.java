/*
 * Maps the report's invest radio buttons to invest codes 1, 2 and 3 in the report's financeInfo,
 * and recalculates earnings after each change.
 */
package com.alnevio.u51.activities.finance.full;

import android.widget.RadioGroup;

import com.alnevio.u51.R;

final class InvestTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final FullFinanceReportFragment fragment;

    InvestTypeCheckListener(FullFinanceReportFragment fullFinanceReportFragment) {
        this.fragment = fullFinanceReportFragment;
    }

    public final void onCheckedChanged(RadioGroup group, int checkId) {
        if (checkId == R.id.RadioButton_Invest_Caution) {
            fragment.financeInfo.setInvest(1);
            fragment.calculateEarnings();
        } else if (checkId == R.id.RadioButton_Invest_Steady) {
            fragment.financeInfo.setInvest(2);
            fragment.calculateEarnings();
        } else if (checkId == R.id.RadioButton_Invest_Radical) {
            fragment.financeInfo.setInvest(3);
            fragment.calculateEarnings();
        }
        // Any other id leaves the invest code and earnings unchanged; the group is redrawn in
        // every case.
        group.invalidate();
    }
}
