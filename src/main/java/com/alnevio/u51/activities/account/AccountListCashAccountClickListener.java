/*
 * Opens the cash account screen from the account list when its entry is tapped. Each tap is first
 * recorded twice: once as a tracked "home_cash_account" event and once as a P009/A0034 log entry
 * tagged with the current user id.
 */
package com.alnevio.u51.activities.account;

import android.content.Intent;
import android.view.View;

final class AccountListCashAccountClickListener
    implements android.view.View.OnClickListener
{

    final AccountListFragment fragment;

    AccountListCashAccountClickListener(AccountListFragment accountlistfragment)
    {
        super();
        fragment = accountlistfragment;
    }

    @Override
    public final void onClick(View view)
    {
        // Tracking and logging run before navigation, so a tap is recorded even if starting the
        // activity then fails.
        com.alnevio.u51.util.EventTracker.trackEvent(fragment.getActivity(), "home_cash_account");
        com.alnevio.u51.core.AppDataHolder appdataholder = com.alnevio.u51.core.AppDataHolder.getInstance();
        com.alnevio.u51.data.model.account.UserInfo userinfo = appdataholder.getProfile();
        String s;
        // With no logged-in profile, the log entry still goes out, with a null user id.
        if(userinfo != null)
            s = userinfo.getUserId();
        else
            s = null;
        com.alnevio.u51.log.LogManager.getInstance().logEvent(s, appdataholder.getKeyword(), "P009", "A0034");
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), com.alnevio.u51.activities.cash.CashAccountActivity.class);
        fragment.startActivity(intent);
    }
}
