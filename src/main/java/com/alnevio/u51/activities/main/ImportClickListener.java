/*
 * Click handler that logs an analytics event and then starts a bank import flow chosen by a remote
 * config value. When the Umeng parameter "ebank_import" equals "0", it opens
 * UserBankImportActivity with the current user's id and token. Any other value makes it push an
 * AddUserAccountFragment through the analysis fragment.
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
import com.torrizo.banka.data.KeyValueStore;

final class ImportClickListener implements View.OnClickListener {
    final AnalyzeFragment fragment;

    ImportClickListener(AnalyzeFragment analyzeFragment) {
        fragment = analyzeFragment;
    }

    @Override
    public final void onClick(View view) {
        AppDataHolder dataHolder = AppDataHolder.getInstance();
        UserInfo profile = dataHolder.getProfile();
        String userId = profile != null ? profile.getUserId() : null;
        LogManager.getInstance().logEvent(userId,
                dataHolder.getKeyword(), "", "");

        // Any other value, including a missing parameter or a detached fragment, falls through to
        // the else branch.
        if (fragment.getActivity() != null
                && "0".equals(MobclickAgent.getConfigParams(fragment.getActivity(),
                        "ebank_import"))) {
            // With no profile, the "0" branch does nothing after logging, because the import
            // screen is given the profile's id and token.
            if (profile != null) {
                // The current user key is stored under "CurrentUserInfo" before the import
                // activity is started.
                KeyValueStore.put(fragment.getActivity(),
                        "CurrentUserInfo",
                        UserInfoDao.getCurrentUserKey(fragment.getActivity()));
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(),
                        UserBankImportActivity.class);
                intent.putExtra("user_id", profile.getUserId());
                intent.putExtra("token", profile.getToken());
                fragment.getActivity().startActivity(intent);
            }
        } else {
            AddUserAccountFragment addAccountFragment = new AddUserAccountFragment();
            fragment.addFragment(addAccountFragment,
                    "", "");
        }
    }
}
