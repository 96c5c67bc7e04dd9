/*
 * Click handler that only calls the fragment's showInitBudgetDialog; the clicked view is not used.
 */
package com.alnevio.u51.activities.budget;

import android.view.View;

final class BudgetMainActionListener implements View.OnClickListener {

    final BudgetMainFragment fragment;

    BudgetMainActionListener(BudgetMainFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.showInitBudgetDialog();
    }

}
