/*
 * Handles the back button on the first step page by calling popFragment on that page's fragment.
 */
package com.alnevio.u51.activities.finance.full;

import android.view.View;

final class StepOneBackClickListener implements View.OnClickListener {
    final FullFinanceStepOneFragment fragment;

    StepOneBackClickListener(FullFinanceStepOneFragment fullFinanceStepOneFragment) {
        this.fragment = fullFinanceStepOneFragment;
    }

    public final void onClick(View v) {
        fragment.popFragment();
    }
}
