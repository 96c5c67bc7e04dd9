/*
 * Pull-to-refresh callback for WaterBillFragmentNew. Without a network it ends the refresh at once
 * and shows a toast. Otherwise it replaces any running load with a WaterBillLoadTask that keeps
 * the loading view hidden, and that task ends the refresh when it finishes.
 */
package com.alnevio.u51.activities.bill;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.ActionCallback;

final class WaterBillRefreshListener implements ActionCallback {
    final WaterBillFragmentNew fragment;

    WaterBillRefreshListener(WaterBillFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
        // Skipped when the fragment is detached, because both the toast and the task need its
        // activity.
        if (fragment.getActivity() != null) {
            if (!DeviceUtils.isNetworkAvailable(fragment.getActivity())) {
                fragment.refreshView.onRefreshComplete();
                UiUtils.showToast(fragment.getActivity(), true,
                        R.string.network_error_check);
            } else {
                UserInfo userInfo = WaterBillFragmentNew.getCurrentUser();
                if (userInfo != null && fragment.waterBillDate != null) {
                    if (fragment.loadTask != null) {
                        fragment.loadTask.cancel();
                    }
                    // false keeps the full-screen loading view hidden while the pull-to-refresh
                    // indicator is showing.
                    fragment.loadTask = new WaterBillLoadTask(fragment, false);
                    fragment.loadTask.execute(new String[]{userInfo.getUserId(), userInfo.getToken()});
                }
            }
        }
    }
}
