package com.alnevio.u51.activities.account;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Rows 0 and 1 open the flow screen with line_id 0, row 0 with out_type 0 and row 1 with out_type
 * 4. All other positions do nothing.
 */
final class ItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final AccountListFragment fragment;

    ItemClickListener(AccountListFragment accountlistfragment)
    {
        super();
        fragment = accountlistfragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        String s = null;
        if(i == 0)
        {
            com.alnevio.u51.core.AppDataHolder appdataholder = com.alnevio.u51.core.AppDataHolder.getInstance();
            com.alnevio.u51.data.model.account.UserInfo userinfo = appdataholder.getProfile();
            if(userinfo != null)
                s = userinfo.getUserId();
            com.alnevio.u51.log.LogManager.getInstance().logEvent(s, appdataholder.getKeyword(), "P009", "A0041");
            AccountFlowFragment accountflowfragment = new AccountFlowFragment();
            Bundle bundle = new Bundle();
            // With line_id 0, FlowPageTask lists all accounts together unless out_type equals the
            // cash type id.
            bundle.putLong("line_id", 0L);
            bundle.putInt("out_type", 0);
            accountflowfragment.setArguments(bundle);
            // Both rows use the same "account_flow" tag.
            fragment.addFragment(accountflowfragment, "account_flow", "account_flow");
        } else
        if(i == 1)
        {
            com.alnevio.u51.core.AppDataHolder appdataholder1 = com.alnevio.u51.core.AppDataHolder.getInstance();
            com.alnevio.u51.data.model.account.UserInfo userinfo1 = appdataholder1.getProfile();
            if(userinfo1 != null)
                s = userinfo1.getUserId();
            com.alnevio.u51.log.LogManager.getInstance().logEvent(s, appdataholder1.getKeyword(), "P009", "A0042");
            AccountFlowFragment accountflowfragment1 = new AccountFlowFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putLong("line_id", 0L);
            bundle1.putInt("out_type", 4);
            accountflowfragment1.setArguments(bundle1);
            fragment.addFragment(accountflowfragment1, "account_flow", "account_flow");
        }
    }
}
