/*
 * Receives app-wide bundle events for the analysis fragment and updates its refresh view by event
 * type. Event 38 carries a progress percentage for the sync text, and event 35 reloads the
 * fragment's data and ends the loading state. Events 24 and 25 both hide the refresh view and show
 * the no-account view.
 */
package com.alnevio.u51.activities.main;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.core.BundleListener;

final class AnalyzeEventListener implements BundleListener {
    final AnalyzeFragment fragment;

    AnalyzeEventListener(AnalyzeFragment analyzeFragment) {
        this.fragment = analyzeFragment;
    }

    @Override
    public final void onEvent(int type, Bundle data, Object value) {
        if (type == 38) {
            // Only an Integer payload is used; null or any other type leaves the text unchanged.
            // For example, a value of 40 shows the syncing message followed by "40%".
            if (value != null && value instanceof Integer) {
                int progress = ((Integer) value).intValue();
                fragment.refreshView.setProgressText("数据正在同步中"
                        + progress + "%");
            }
        } else if (type == 35) {
            fragment.refreshData();
            // The isLoading guard means a repeated event 35 only reloads data and does not call
            // stopLoading on an idle view.
            if (fragment.refreshView.isLoading()) {
                fragment.refreshView.stopLoading();
            }
        } else if (type == 25) {
            fragment.refreshView.setVisibility(View.GONE);
            fragment.showNoAccountView();
        } else if (type == 24) {
            fragment.refreshView.setVisibility(View.GONE);
            fragment.showNoAccountView();
        }
    }
}
