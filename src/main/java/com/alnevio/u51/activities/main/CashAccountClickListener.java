/*
 * Opens the cash account activity when tapped on the overview, after sending a tracking event and
 * logging action A0034 on page P008 with the current user id, or null when no profile is loaded.
 */
package com.alnevio.u51.activities.main;

import android.content.Intent;
import android.view.View;

import com.alnevio.u51.activities.cash.CashAccountActivity;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.log.LogManager;

final class CashAccountClickListener implements View.OnClickListener {
    final OverviewFragment fragment;

    CashAccountClickListener(OverviewFragment overviewfragment) {
        this.fragment = overviewfragment;
    }

    @Override
    public final void onClick(View view) {
        com.alnevio.u51.util.EventTracker.trackEvent(fragment.getActivity(), "home_cash_account");
        AppDataHolder localAppDataManager = AppDataHolder.getInstance();
        UserInfo localUserInfo = localAppDataManager.getProfile();
        LogManager.getInstance().logEvent(localUserInfo != null ? localUserInfo.getUserId() : null, localAppDataManager.getKeyword(), "P008", "A0034");
        Intent localIntent = new Intent();
        localIntent.setClass(fragment.getActivity(), CashAccountActivity.class);
        // The launch goes through the fragment's own startActivity rather than through its
        // activity.
        fragment.startActivity(localIntent);
    }
}
