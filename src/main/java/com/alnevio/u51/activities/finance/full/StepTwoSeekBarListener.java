/*
 * Shared seek bar listener for step two that finds the moved bar by view id, stores its progress,
 * converts it to an amount and shows the formatted amount in that bar's label. The monthly bars
 * use the fragment's toIncomeAmount scale, capped at 50000, and the yearly bars use
 * toAwardsAmount, capped at 5000000.
 */
package com.alnevio.u51.activities.finance.full;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.ItemClickListener;

final class StepTwoSeekBarListener implements ItemClickListener {
    final FullFinanceStepTwoFragment fragment;

    StepTwoSeekBarListener(FullFinanceStepTwoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View view, int progress) {
        // A view id matching none of the five bars leaves all fields unchanged.
        if (view.getId() == R.id.SeekBar_Finance_Month_Income) {
            fragment.monthIncomeProgress = progress;
            fragment.monthIncomeAmount = fragment.toIncomeAmount(progress);
            fragment.monthIncomeText.setText(StringFormatUtil.formatAmount(
                    fragment.monthIncomeAmount));
        } else if (view.getId() == R.id.SeekBar_Finance_Year_Awards) {
            fragment.yearAwardsProgress = progress;
            fragment.yearAwardsAmount = fragment.toAwardsAmount(progress);
            fragment.yearAwardsText.setText(StringFormatUtil.formatAmount(
                fragment.yearAwardsAmount));
        } else if (view.getId() == R.id.SeekBar_Finance_Year_Invest_Income) {
            fragment.yearInvestIncomeProgress = progress;
            // Investment income shares the awards scale, so 100 gives 10000 + 90 * 1000 = 100000.
            fragment.yearInvestIncomeAmount = fragment.toAwardsAmount(
                progress);
            fragment.yearInvestIncomeText.setText(StringFormatUtil.formatAmount(
                fragment.yearInvestIncomeAmount));
        } else if (view.getId() == R.id.SeekBar_Finance_month_expense) {
            fragment.monthExpenseProgress = progress;
            // Monthly expense shares the income scale, so 110 gives 10000 + 10 * 1000 = 20000.
            fragment.monthExpenseAmount = fragment.toIncomeAmount(
                progress);
            fragment.monthExpenseText.setText(StringFormatUtil.formatAmount(
                fragment.monthExpenseAmount));
        } else if (view.getId() == R.id.SeekBar_Finance_year_other_expense) {
            fragment.yearOtherExpenseProgress = progress;
            fragment.yearOtherExpenseAmount = fragment.toAwardsAmount(
                progress);
            fragment.yearOtherExpenseText.setText(StringFormatUtil.formatAmount(
                fragment.yearOtherExpenseAmount));
        }
    }


}
