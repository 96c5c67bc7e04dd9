/*
 * Passes a click straight to the loan category fragment's popFragment.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;

final class LoanCateBackClickListener implements View.OnClickListener {

    final LoanCateFragment fragment;

    LoanCateBackClickListener(LoanCateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
