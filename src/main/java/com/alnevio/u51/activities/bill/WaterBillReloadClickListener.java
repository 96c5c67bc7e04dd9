/*
 * Retry handler that WaterBillLoadTask sets on the failure view. It cancels any running load and
 * starts a new WaterBillLoadTask that shows the loading view.
 */
package com.alnevio.u51.activities.bill;

import android.view.View;

import com.alnevio.u51.data.model.account.UserInfo;

final class WaterBillReloadClickListener implements View.OnClickListener {
    final WaterBillFragmentNew fragment;

    WaterBillReloadClickListener(WaterBillFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        UserInfo userInfo = WaterBillFragmentNew.getCurrentUser();
        // The task needs both values: the user for the id and token, and the month for the query.
        if (userInfo != null && fragment.waterBillDate != null) {
            if (fragment.loadTask != null) {
                fragment.loadTask.cancel();
            }
            fragment.loadTask = new WaterBillLoadTask(fragment, true);
            fragment.loadTask.execute(new String[]{userInfo.getUserId(), userInfo.getToken()});
        }
    }
}
