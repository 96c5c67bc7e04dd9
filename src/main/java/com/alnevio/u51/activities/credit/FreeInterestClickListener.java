/*
 * Opens the free-interest ranking dialog from the recent-bill screen. It records a tracking event,
 * hands the fragment's current bills list to a new FreeInterestRankFragment, and shows it under
 * the "DialogFreeInterest" tag.
 */
package com.alnevio.u51.activities.credit;

import android.view.View;

import com.alnevio.u51.util.EventTracker;

final class FreeInterestClickListener implements View.OnClickListener {
    final RecentBillFragment fragment;
    
    FreeInterestClickListener(RecentBillFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        EventTracker.trackEvent(fragment.getActivity(), "credit_free_interest");
        
        final FreeInterestRankFragment freeInterestFragment = new FreeInterestRankFragment();
        freeInterestFragment.setItems(this.fragment.bills);
        freeInterestFragment.show(fragment.getFragmentManager(), "DialogFreeInterest");
    }
}
