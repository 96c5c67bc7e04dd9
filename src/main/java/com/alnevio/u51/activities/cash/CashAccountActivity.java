/*
 * Hosts the cash entry screen: makes sure the shared holder has a user profile, inflates a common
 * layout, adds a CashAccountFragment on first creation only, hides the keyboard and logs a
 * page-open event.
 */
package com.alnevio.u51.activities.cash;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragmentActivity;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.UiUtils;

public class CashAccountActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle arg0) {
        // The profile is filled before super.onCreate so that it is already present when any
        // restored or newly added fragment reads it. CashAccountFragment reads the user id from it
        // while building its view.
        if (!AppDataHolder.getInstance().hasProfile()) {
            UserInfo userInfo = UserApi.parseUser(UserInfoDao.getCurrentUserKey(getApplicationContext()));
            AppDataHolder.getInstance().setProfile(userInfo);
        }
        super.onCreate(arg0);
        setContentView(R.layout.activity_common);
        // A non-null bundle means the fragment manager restores the earlier fragment itself, so
        // adding one here again would stack a second copy.
        if (arg0 == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.FrameLayout_Main_Fragment, new CashAccountFragment(), "cash_account");
            transaction.commit();
        }
        UiUtils.hideKeyboard(this);
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        LogManager.getInstance().logEvent(userInfo != null ? userInfo.getUserId() : null, AppDataHolder.getInstance().getKeyword(), "P029", "A0001");
    }
}
