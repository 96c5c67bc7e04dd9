/*
 * Handles the confirm button of the clear-account dialog. It removes the local user record, then
 * either switches to the user that is still current or logs out when none is left.
 */
package com.alnevio.u51.activities.main;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.activities.setting.loginaccount.LogoutTask;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.CommonPrefs;
import com.alnevio.u51.widget.ButtonDialog;

final class ClearAccountClickListener implements
        View.OnClickListener {

    final MainFragmentActivity activity;
    
    final ButtonDialog dialog;
    
    ClearAccountClickListener(MainFragmentActivity mainFragmentActivity, ButtonDialog buttonDialog) {
        this.activity = mainFragmentActivity;
        this.dialog = buttonDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        int result = UserInfoDao
                .deleteExperienceUser(this.activity
                        .getApplicationContext());
        if (result == 0) {
            UserInfoDao
                    .deleteCurrentUser(this.activity
                            .getApplicationContext());
        }
        // The current user is read only after both deletes, so it reflects whatever record
        // survived them.
        UserInfo user = UserApi
                .parseUser(UserInfoDao
                        .getCurrentUserKey(this.activity
                                .getApplicationContext()));
        // With a remaining user, cached data, the first-download flag and the in-memory holder are
        // reset before the holder is given that user, and then event 24 is posted.
        if (user != null) {
            // 清除所有本地缓存数据
            UserDataCache cache = new UserDataCache(
                    this.activity.getApplicationContext());
            cache.clearAll();
            CommonPrefs
                    .setFirstDownloadFinance(this.activity
                            .getApplicationContext(), false);
            AppDataHolder.getInstance().clear();
            AppDataHolder.getInstance().setProfile(user);
            AppDataHolder.getInstance().getEventDispatcher().postEvent(24, (Bundle) null, (Object) null);
        } else {
            // Without a remaining user the logout task runs, reporting back to the activity's
            // loginAccountListener.
            LogoutTask task = new LogoutTask(
                    this.activity);
            task.setLogoutListener(this.activity.loginAccountListener);
            task.execute();
        }
    }

}
