/*
 * Handles reports from the five bars on the fourth step page, each carrying a view and a progress
 * value. For the bar whose id matches, it stores the raw progress in the fragment. It then
 * converts the progress to an amount with that bar's static converter on
 * FullFinanceStepFourFragment, stores the amount too, and shows it formatted by StringFormatUtil.
 */
package com.alnevio.u51.activities.finance.full;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.ItemClickListener;

final class StepFourSeekBarListener implements ItemClickListener {
    final FullFinanceStepFourFragment fragment;

    StepFourSeekBarListener(FullFinanceStepFourFragment fullFinanceStepFourFragment) {
        this.fragment = fullFinanceStepFourFragment;
    }

    @Override
    public final void onItemClick(View view, int progress) {
        if (view.getId() == R.id.SeekBar_Finance_Not_Car_Loan) {
            // Each branch updates three fragment fields together. A new bar needs its own progress
            // field, amount field, text view and converter, plus a branch here.
            this.fragment.notCarLoanProgress = progress;
            this.fragment.notCarLoanAmount = FullFinanceStepFourFragment.toNotCarLoanAmount(progress);
            this.fragment.notCarLoanText.setText(StringFormatUtil.formatAmount(this.fragment.notCarLoanAmount));
        } else if (view.getId() == R.id.SeekBar_Finance_Not_Mortgage) {
            this.fragment.notMortgageProgress = progress;
            this.fragment.notMortgageAmount = FullFinanceStepFourFragment.toNotMortgageAmount(progress);
            this.fragment.notMortgageText.setText(StringFormatUtil.formatAmount(this.fragment.notMortgageAmount));
        } else if (view.getId() == R.id.SeekBar_Finance_Other_Loan) {
            this.fragment.otherLoanProgress = progress;
            this.fragment.otherLoanAmount = FullFinanceStepFourFragment.toOtherLoanAmount(progress);
            this.fragment.otherLoanText.setText(StringFormatUtil.formatAmount(this.fragment.otherLoanAmount));
        } else if (view.getId() == R.id.SeekBar_Finance_Credit_Total_Degree) {
            this.fragment.creditTotalDegreeProgress = progress;
            this.fragment.creditTotalDegreeAmount = FullFinanceStepFourFragment.toCreditTotalDegreeAmount(progress);
            this.fragment.creditTotalDegreeText.setText(StringFormatUtil.formatAmount(this.fragment.creditTotalDegreeAmount));
        } else if (view.getId() == R.id.SeekBar_Finance_Credit_Debt) {
            this.fragment.creditDebtProgress = progress;
            this.fragment.creditDebtAmount = FullFinanceStepFourFragment.toCreditDebtAmount(progress);
            this.fragment.creditDebtText.setText(StringFormatUtil.formatAmount(this.fragment.creditDebtAmount));
        }
    }
}
