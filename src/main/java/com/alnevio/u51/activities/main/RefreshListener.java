/*
 * Pull-to-refresh action for the analysis fragment. Without a network connection it shows an error
 * toast and stops the refresh view's loading state. With a connection it posts event 37 on the app
 * event dispatcher and leaves the refresh to whatever handles that event.
 */
package com.alnevio.u51.activities.main;

import com.alnevio.u51.R;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.ActionCallback;

final class RefreshListener implements ActionCallback {
    final AnalyzeFragment fragment;

    RefreshListener(AnalyzeFragment analyzeFragment) {
        this.fragment = analyzeFragment;
    }

    @Override
    public final void onAction() {
        if (fragment.getActivity() != null) {
            if (!DeviceUtils.isNetworkAvailable(fragment.getActivity())) {
                UiUtils.showToast(fragment.getActivity(), true,
                        R.string.network_error);
                // Loading has to be stopped here because nothing was requested that could end it;
                // refreshView is null-checked because the fragment may not have built it.
                if (fragment.refreshView != null) {
                    fragment.refreshView.stopLoading();
                }
            } else {
                AppDataHolder.getInstance().getEventDispatcher()
                        .postEvent(37, null, null);
            }
        }
    }
}
