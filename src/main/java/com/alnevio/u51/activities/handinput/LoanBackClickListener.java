/*
 * Passes a click straight to the loan fragment's popFragment.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;

final class LoanBackClickListener implements View.OnClickListener {

    final LoanFragment fragment;

    LoanBackClickListener(LoanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }

}
