/*
 * Title-bar back handler for the recent-bill screen. A click calls popFragment on the owning
 * RecentBillFragment.
 */
package com.alnevio.u51.activities.credit;

import android.view.View;

final class RecentBillBackListener implements View.OnClickListener {
    final RecentBillFragment fragment;
    
    RecentBillBackListener(RecentBillFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
