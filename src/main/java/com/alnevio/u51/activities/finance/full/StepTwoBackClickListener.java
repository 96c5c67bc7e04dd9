/*
 * Click listener that calls popFragment on the step-two fragment it was created with.
 */
package com.alnevio.u51.activities.finance.full;

import android.view.View;

final class StepTwoBackClickListener implements View.OnClickListener {
    final FullFinanceStepTwoFragment fragment;

    StepTwoBackClickListener(FullFinanceStepTwoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
