/*
 * Handles the back button on the fourth step page by calling popFragment on that page's fragment.
 */
package com.alnevio.u51.activities.finance.full;

import android.view.View;

final class StepFourBackClickListener implements View.OnClickListener {
    final FullFinanceStepFourFragment fragment;

    StepFourBackClickListener(FullFinanceStepFourFragment fullFinanceStepFourFragment) {
        this.fragment = fullFinanceStepFourFragment;
    }

    public final void onClick(View v) {
        fragment.popFragment();
    }
}
