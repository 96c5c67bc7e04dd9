/*
 * Handles a pull-to-refresh. With no network it shows a toast and ends the spinner; otherwise it
 * starts a sync only when no account initializer is running and homeLoaded is false, and in the
 * remaining case it just ends the spinner.
 */
package com.alnevio.u51.activities.main;

import com.alnevio.u51.R;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.ActionCallback;

final class RetryClickCallback implements ActionCallback {
    final OverviewFragment fragment;

    RetryClickCallback(OverviewFragment overviewfragment) {
        this.fragment = overviewfragment;
    }

    @Override
    public final void onAction() {
        if (fragment.getActivity() != null) {
            if (!DeviceUtils.isNetworkAvailable(fragment.getActivity())) {
                UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
                if (fragment.refreshView != null) {
                    fragment.refreshView.onRefreshComplete();
                }
            } else if (fragment.accountInitializer == null && !fragment.homeLoaded) {
                if (OverviewFragment.getCurrentUser() != null) {
                    // No header view is passed and start2 gets false here, whereas the reload and
                    // initializer paths pass the header views and true.
                    fragment.homeDataLoader = new SyncManager(fragment.getActivity(), null);
                    fragment.homeDataLoader.setCallback(fragment.loadListener);
                    fragment.homeDataLoader.start2(false);
                }
            } else if (fragment.refreshView != null) {
                fragment.refreshView.onRefreshComplete();
            }
        }
    }
}
