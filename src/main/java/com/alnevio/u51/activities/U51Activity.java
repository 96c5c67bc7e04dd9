/*
 * Base activity that needs a signed-in profile and asks for the gesture password when the app
 * returns from the background. onCreate restores the profile from the stored user key if none is
 * cached and finishes when that fails. Otherwise it marks data as loaded and registers
 * lockListener, so event 5 finishes it. onStop and onRestart work as a pair through
 * gestureCheckPending and the holder timestamp.
 */
package com.alnevio.u51.activities;

import android.content.Intent;
import android.os.Bundle;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.setting.GesturePwdActivity;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.data.prefs.CommonPrefs;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.StringFormatUtil;

public class U51Activity extends BaseActivity {
    private BundleListener lockListener = new MainExitListener(this);
    /**
     * Set to false by onStop when the app leaves the foreground; onRestart reads it and sets it
     * back to true.
     */
    protected boolean gestureCheckPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!AppDataHolder.getInstance().hasProfile()) {
            // Without a cached profile, restore it from the stored user key. A null result is
            // stored too.
            UserInfo userInfo = UserApi.parseUser(UserInfoDao.getCurrentUserKey(getApplicationContext()));
            AppDataHolder.getInstance().setProfile(userInfo);

            if (userInfo != null) {
                // Reload runs only for a restored non-null user.
                AppDataHolder.getInstance().reload(U51Activity.this);
            }
        }

        if (!AppDataHolder.getInstance().hasProfile()) {
            // Reached when no stored user could be restored.
            finish();
        } else {
            AppDataHolder.getInstance().setLoaded(true);
            AppDataHolder.getInstance().getEventDispatcher().addListener(lockListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppDataHolder.getInstance().getEventDispatcher().removeListener(lockListener);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The loaded flag is shared through the singleton, so clearing it here keeps later onStop
        // calls from overwriting the timestamp until onRestart sets it again.
        if (AppDataHolder.getInstance().isLoaded() && !DeviceUtils.isAppInForeground(this)) {
            gestureCheckPending = false;
            AppDataHolder.getInstance().setLoaded(false);
            AppDataHolder.getInstance().setTimestamp(System.currentTimeMillis());
            CommonPrefs.saveActiveTime(this, System.currentTimeMillis());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppDataHolder.getInstance().setLoaded(true);

        if (!gestureCheckPending) {
            gestureCheckPending = true;

            // Example: stopped at t and restarted at t + 12000 ms with a gesture password stored,
            // the lock screen opens; at t + 9000 it does not, though the flag is reset either way.
            if ((System.currentTimeMillis() - AppDataHolder.getInstance().getTimestamp()) >= 10000
                    && !StringFormatUtil.isBlank(AccountPrefs.getAppGesturePwd(this))) {
                Intent intent = new Intent();
                intent.setClass(U51Activity.this, GesturePwdActivity.class);
                intent.putExtra("func_type", 3);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
            }
        }
    }
}
