/*
 * Handles taps on the first two rows of a list in the account screen. Both rows log an event and
 * push an AccountFlowFragment with line_id 0; they differ only in their log action code and in
 * out_type (0 or 4). Taps on any other position do nothing.
 */
package com.alnevio.u51.activities.account;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final AccountListFragment fragment;

    ItemClickListener(AccountListFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        String userId = null;
        // Position 0 logs A0041 and uses out_type 0.
        if(position == 0)
        {
            com.alnevio.u51.core.AppDataHolder appdataholder = com.alnevio.u51.core.AppDataHolder.getInstance();
            com.alnevio.u51.data.model.account.UserInfo userinfo = appdataholder.getProfile();
            if(userinfo != null)
                userId = userinfo.getUserId();
            com.alnevio.u51.log.LogManager.getInstance().logEvent(userId, appdataholder.getKeyword(), "P009", "A0041");
            AccountFlowFragment accountflowfragment = new AccountFlowFragment();
            Bundle bundle = new Bundle();
            // A line_id of 0 means no specific line, so the flow page loader uses its combined
            // query unless out_type is the cash type.
            bundle.putLong("line_id", 0L);
            bundle.putInt("out_type", 0);
            accountflowfragment.setArguments(bundle);
            fragment.addFragment(accountflowfragment, "account_flow", "account_flow");
        } else
        if(position == 1)
        {
            com.alnevio.u51.core.AppDataHolder appdataholder = com.alnevio.u51.core.AppDataHolder.getInstance();
            com.alnevio.u51.data.model.account.UserInfo userinfo = appdataholder.getProfile();
            if(userinfo != null)
                userId = userinfo.getUserId();
            com.alnevio.u51.log.LogManager.getInstance().logEvent(userId, appdataholder.getKeyword(), "P009", "A0042");
            AccountFlowFragment accountflowfragment = new AccountFlowFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("line_id", 0L);
            bundle.putInt("out_type", 4);
            accountflowfragment.setArguments(bundle);
            fragment.addFragment(accountflowfragment, "account_flow", "account_flow");
        }
    }
}
