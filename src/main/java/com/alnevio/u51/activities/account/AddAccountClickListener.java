/*
 * Handles the add-account button on the account list. It records the tap, then reads the online
 * config value "ebank_import" to decide where to go. The value "0" leads to the bank import
 * activity, but only for a logged-in user. Any other value, or a fragment with no activity, opens
 * the manual add fragment inside the list's container.
 */
package com.alnevio.u51.activities.account;

import android.content.Intent;
import android.view.View;

import com.alnevio.u51.activities.ebank.AddUserAccountFragment;

final class AddAccountClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        // This runs before the null check on the activity below, so it is reached even when the
        // fragment is detached.
        com.alnevio.u51.util.EventTracker.trackEvent(fragment.getActivity(), "account_add_account");
        com.alnevio.u51.core.AppDataHolder appdataholder = com.alnevio.u51.core.AppDataHolder.getInstance();
        com.alnevio.u51.data.model.account.UserInfo userinfo = appdataholder.getProfile();
        String s;
        if(userinfo != null)
            s = userinfo.getUserId();
        else
            s = null;
        com.alnevio.u51.log.LogManager.getInstance().logEvent(s, appdataholder.getKeyword(), "P009", "A0035");
        // The online config decides between the bank import screen and the manual add form
        if(fragment.getActivity() != null && "0".equals(com.umeng.analytics.MobclickAgent.getConfigParams(fragment.getActivity(), "ebank_import")))
        {
            // When the config says "0" but no one is logged in, the click does nothing beyond the
            // tracking and logging above.
            if(userinfo != null)
            {
                // Stores the current user key under "CurrentUserInfo" before the import screen
                // starts, so the key is already written when that screen opens.
                com.torrizo.banka.data.KeyValueStore.putString(fragment.getActivity(), "CurrentUserInfo", com.alnevio.u51.data.db.dao.UserInfoDao.getCurrentUserKey(fragment.getActivity()));
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), com.alnevio.u51.activities.ebank.UserBankImportActivity.class);
                intent.putExtra("user_id", userinfo.getUserId());
                intent.putExtra("token", userinfo.getToken());
                fragment.getActivity().startActivity(intent);
            }
        } else
        {
            com.alnevio.u51.activities.ebank.AddUserAccountFragment addusercardfragment = new AddUserAccountFragment();
            // Page code P012 is used both as the fragment tag and as the log page.
            fragment.addFragment(addusercardfragment, "P012", "P012");
        }
    }

    final AccountListFragment fragment;

    AddAccountClickListener(AccountListFragment accountlistfragment)
    {
        super();
        fragment = accountlistfragment;
    }
}
