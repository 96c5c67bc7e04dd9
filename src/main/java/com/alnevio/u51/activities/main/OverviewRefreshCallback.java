/*
 * Called when the account initializer finishes or is cancelled. Both paths stop and clear the
 * initializer, show the header views and start a new SyncManager reporting to the fragment's load
 * listener; only a finished run also saves the init-data flag.
 */
package com.alnevio.u51.activities.main;

import com.alnevio.u51.data.prefs.CommonPrefs;

final class OverviewRefreshCallback implements AnalyzeCallback {
    final OverviewFragment fragment;

    OverviewRefreshCallback(OverviewFragment overviewfragment) {
        this.fragment = overviewfragment;
    }

    @Override
    public final void onFinished() {
        if (fragment.getActivity() != null) {
            if (fragment.accountInitializer != null) {
                fragment.accountInitializer.stop();
            }
            OverviewFragment.clearAccountInitializer(fragment);
            // Saved as true only here, so a cancelled run does not record initialization as done.
            CommonPrefs.saveInitDataFlag(fragment.getActivity(), true);
            fragment.inflateHeaderViews();
            fragment.headerViews.show();
            // The loader gets the header views, unlike the retry path, which passes null.
            fragment.homeDataLoader = new SyncManager(fragment.getActivity(), fragment.headerViews);
            fragment.homeDataLoader.setCallback(fragment.loadListener);
            fragment.homeDataLoader.start2(true);
        }
    }

    @Override
    public final void onCancelled() {
        if (fragment.getActivity() != null) {
            if (fragment.accountInitializer != null) {
                fragment.accountInitializer.stop();
            }
            OverviewFragment.clearAccountInitializer(fragment);
            fragment.inflateHeaderViews();
            fragment.headerViews.show();
            fragment.homeDataLoader = new SyncManager(fragment.getActivity(), fragment.headerViews);
            fragment.homeDataLoader.setCallback(fragment.loadListener);
            fragment.homeDataLoader.start2(true);
        }
    }
}
