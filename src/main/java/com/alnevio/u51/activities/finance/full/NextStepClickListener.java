/*
 * Handles the next button of the input flow: it saves the current step, then advances.
 */
package com.alnevio.u51.activities.finance.full;

import android.view.View;

final class NextStepClickListener implements View.OnClickListener {
    final FullFinanceInputFragment fragment;

    NextStepClickListener(FullFinanceInputFragment fullFinanceInputFragment) {
        this.fragment = fullFinanceInputFragment;
    }

    public final void onClick(View view) {
        fragment.saveCurrentStep();
        // Before the last step it only advances. On StepFour (index 3) goNext stays on page 3, and
        // the check fragment is added on top with the same navigator.
        if (fragment.currentStep != FinanceStep.StepFour.ordinal()) {
            fragment.stepListener.goNext();
            return;
        }
        fragment.stepListener.goNext();
        FullFinanceCheckFragment checkFragment = new FullFinanceCheckFragment();
        checkFragment.setListener(fragment.stepListener);
        fragment.addFragment(checkFragment, FullFinanceCheckFragment.TAG, FullFinanceCheckFragment.TAG);
    }
}
