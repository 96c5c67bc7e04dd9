/*
 * Back-button handler for the interest calculator's title bar. A click calls popFragment on the
 * owning InterestCalcFragment.
 */
package com.alnevio.u51.activities.credit;

import android.view.View;

final class InterestCalcBackListener implements View.OnClickListener {
    final InterestCalcFragment fragment;
    
    InterestCalcBackListener(InterestCalcFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
