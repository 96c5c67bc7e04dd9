/*
 * Click listener that calls popFragment on the full finance check fragment it was built with.
 */
package com.alnevio.u51.activities.finance.full;

import android.view.View;

final class CheckBackClickListener implements View.OnClickListener{
    final FullFinanceCheckFragment fragment;

    CheckBackClickListener(FullFinanceCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
