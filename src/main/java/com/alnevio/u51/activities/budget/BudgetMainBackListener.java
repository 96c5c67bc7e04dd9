/*
 * Click handler that closes the budget main screen through the fragment's popFragment, whatever
 * view was clicked.
 */
package com.alnevio.u51.activities.budget;

import android.view.View;

final class BudgetMainBackListener implements View.OnClickListener {

    final BudgetMainFragment fragment;

    BudgetMainBackListener(BudgetMainFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }

}
