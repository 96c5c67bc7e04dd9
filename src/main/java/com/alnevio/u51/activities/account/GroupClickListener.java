/*
 * Opens the housing fund main activity when the group whose value is 14 is tapped in the account
 * list, and leaves every other group to the list's default expand and collapse behaviour. The
 * current user's id and the U51 channel are passed in a UserInfo extra named "accountInfo".
 */
package com.alnevio.u51.activities.account;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.jaldatec.housingfund.account.Channel;
import com.jaldatec.housingfund.account.UserInfo;

final class GroupClickListener
    implements android.widget.ExpandableListView.OnGroupClickListener
{

    final AccountListFragment fragment;

    GroupClickListener(AccountListFragment accountlistfragment)
    {
        super();
        fragment = accountlistfragment;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l)
    {
        boolean flag = false;
        // The group value is read as an Integer; a null value falls through to the default
        // handling.
        Integer integer = (Integer)fragment.adapter.getGroup(i);
        // Group 14 opens the housing fund module instead of expanding
        if(integer != null && integer.intValue() == 14)
        {
            if(com.alnevio.u51.activities.account.AccountListFragment.getCurrentUser() == null)
            {
                return true;
            }
            Intent intent = new Intent(fragment.getActivity(), com.jaldatec.housingfund.activity.GjjMainActivity.class);
            com.jaldatec.housingfund.account.UserInfo userinfo = new UserInfo();
            // Requires a logged-in user; without one the click is consumed and nothing opens.
            userinfo.setUid(com.alnevio.u51.activities.account.AccountListFragment.getCurrentUser().getUserId());
            userinfo.setAppId(Channel.U51);
            intent.putExtra("accountInfo", userinfo);
            // The activity is started for a result with request code 2, so the result comes back
            // to this fragment.
            fragment.startActivityForResult(intent, 2);
            flag = true;
        }
        // Returns true only for group 14 and false for every other group, which lets the list
        // expand or collapse them normally.
        return flag;
    }
}
