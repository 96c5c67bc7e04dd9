/*
 * Click listener that calls popFragment on the step-three fragment it was created with.
 */
package com.alnevio.u51.activities.finance.full;

import android.view.View;

final class StepThreeBackClickListener implements View.OnClickListener {
    final FullFinanceStepThreeFragment fragment;

    StepThreeBackClickListener(FullFinanceStepThreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
