/*
 * Passes a click straight to the result fragment's popFragment.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;

final class LoanResultBackClickListener implements View.OnClickListener {


    final LoanResultFragment fragment;

    LoanResultBackClickListener(LoanResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
