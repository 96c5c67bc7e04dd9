/*
 * Restarts the home sync on tap when a current user exists: it hides the content and loading
 * views, shows the header views and starts a new SyncManager that reports to the fragment's load
 * listener.
 */
package com.alnevio.u51.activities.main;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final OverviewFragment fragment;

    ReloadClickListener(OverviewFragment overviewfragment) {
        this.fragment = overviewfragment;
    }

    @Override
    public final void onClick(View view) {
        if (OverviewFragment.getCurrentUser() != null) {
            fragment.contentView.setVisibility(View.GONE);
            fragment.loadingLayout.setVisibility(View.GONE);
            fragment.inflateHeaderViews();
            fragment.headerViews.show();
            fragment.homeDataLoader = new SyncManager(fragment.getActivity(), fragment.headerViews);
            fragment.homeDataLoader.setCallback(fragment.loadListener);
            fragment.homeDataLoader.start2(true);
        }
    }
}
