/*
 * Back-button handler that hands each click to the owning DebtFragment's popFragment, which leaves
 * the detail screen.
 */
package com.alnevio.u51.activities.debtdetail;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final DebtFragment debtFragment;

    BackClickListener(DebtFragment paramDebtFragment) {
        this.debtFragment = paramDebtFragment;
    }

    @Override
    public final void onClick(View paramView) {
        debtFragment.popFragment();
    }
}
