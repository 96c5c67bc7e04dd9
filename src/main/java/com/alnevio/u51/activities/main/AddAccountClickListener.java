/*
 * Handles the home screen's add-account tap. It records the tap with the event tracker and the log
 * manager, then either pushes an in-app add-account fragment or, when the remote config switch
 * turns that path off, opens the bank import activity for the signed-in user.
 */
package com.alnevio.u51.activities.main;

import android.content.Intent;
import android.view.View;

import com.alnevio.u51.activities.ebank.AddUserAccountFragment;
import com.alnevio.u51.activities.ebank.UserBankImportActivity;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.log.LogManager;
import com.umeng.analytics.MobclickAgent;
import com.torrizo.banka.util.PrefsUtils;

final class AddAccountClickListener implements View.OnClickListener {
    final OverviewFragment fragment;

    AddAccountClickListener(OverviewFragment overviewfragment) {
        this.fragment = overviewfragment;
    }

    @Override
    public final void onClick(View view) {
        com.alnevio.u51.util.EventTracker.trackEvent(fragment.getActivity(), "home_add_account");
        AppDataHolder localAppDataManager = AppDataHolder.getInstance();
        UserInfo localUserInfo = localAppDataManager.getProfile();
        // The user id falls back to null when no profile is loaded, so the event is still logged
        // when nobody is signed in.
        LogManager.getInstance().logEvent(localUserInfo != null ? localUserInfo.getUserId() : null, localAppDataManager.getKeyword(), "P008", "A0035");
        // The e-bank path stays on unless the activity is attached and the config parameter
        // "ebank_import" equals exactly "0"; a detached fragment also counts as on.
        boolean enableEBank = !(fragment.getActivity() != null && "0".equals(MobclickAgent.getConfigParams(fragment.getActivity(), "ebank_import")));
        if (enableEBank) {
            AddUserAccountFragment addAccountFragment = new AddUserAccountFragment();
            fragment.addFragment(addAccountFragment, "P012", "P012");
            return;
        }
        // With no profile there is nothing to pass, so after logging the tap does nothing more.
        if (localUserInfo != null) {
            // The current user key is stored under "CurrentUserInfo" before the import activity
            // starts.
            PrefsUtils.put(fragment.getActivity(), "CurrentUserInfo", UserInfoDao.getCurrentUserKey(fragment.getActivity()));
            Intent localIntent = new Intent();
            localIntent.setClass(fragment.getActivity(), UserBankImportActivity.class);
            localIntent.putExtra("user_id", localUserInfo.getUserId());
            localIntent.putExtra("token", localUserInfo.getToken());
            fragment.getActivity().startActivity(localIntent);
        }
    }
}
