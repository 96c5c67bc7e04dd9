/*
 * Routes clicks from three main-screen controls by view id. The exit-demo button calls
 * showExitDemoDialog, and the state bar opens or brings back the refresh-all-accounts fragment.
 * The cancel icon sends handler message 100. The refresh and cancel paths log a "P007" statistics
 * event with the user id and keyword from AppDataHolder.
 */
package com.alnevio.u51.activities.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.ebank.RefreshAllAccountFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.PrefsHelper;
import com.alnevio.u51.bank.refresh.BankRefreshManager;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.util.UiUtils;

final class MainActionClickListener implements View.OnClickListener {

    final MainFragmentActivity activity;
    
    MainActionClickListener(MainFragmentActivity mainFragmentActivity) {
        this.activity = mainFragmentActivity;
    }

    @Override
    public final void onClick(View v) {
        // Never assigned, so it only serves as the null fallback for the user id below.
        String actCode = null;
        if (v.getId() == R.id.Button_Exit_Demo) {
            MainFragmentActivity.showExitDemoDialog(this.activity);
        } else if (v.getId() == R.id.RelativeLayout_Main_State) {
            EventTracker.trackEvent(
                    this.activity, "bottom_menu_message_state");
            BankRefreshManager manager = BankRefreshManager.getInstance(this.activity.getApplicationContext());
            // A null manager ends the click with no fragment change and no log.
            if (manager != null) {
                if (!manager.isRefreshing()) {
                    // When no refresh is running, the fragment step runs only if the stored
                    // last-refresh time is under 30000 ms old. A refresh 10 s ago gives 10000 <
                    // 30000 and continues, while one 60 s ago returns. While a refresh is running,
                    // this check is skipped.
                    long lastTimeInMillis = PrefsHelper
                            .getLong2(this.activity
                                    .getApplicationContext(),
                                    "last_time_refresh_all",
                                    "last_time_refresh_all");
                    boolean canRefreshAccount = (System.currentTimeMillis() - lastTimeInMillis) < 30000L ? true
                            : false;
                    if (!canRefreshAccount) {
                        return;
                    }
                }
                FragmentManager fragmentManager = this.activity
                        .getSupportFragmentManager();
                Fragment fragment = fragmentManager
                        .findFragmentByTag("refresh_all_account");
                if (fragment != null) {
                    // Flag 0 pops only the entries above the named one, leaving the existing
                    // fragment on top instead of adding a duplicate.
                    fragmentManager.popBackStack(
                            "refresh_all_account", 0);
                } else {
                    fragment = new RefreshAllAccountFragment();
                    FragmentTransaction ft = fragmentManager
                            .beginTransaction();
                    ft.add(R.id.FrameLayout_Main_Fragment, fragment,
                            "refresh_all_account");
                    // The back stack name equals the tag, which the lookup and popBackStack above
                    // rely on.
                    ft.addToBackStack("refresh_all_account");
                    ft.commit();
                    UiUtils.hideKeyboard(this.activity);
                    AppDataHolder dataHolder = AppDataHolder
                            .getInstance();
                    UserInfo user = dataHolder.getProfile();
                    String mobileOrEmail = user != null ? user.getUserId() : actCode;
                    String keyword = dataHolder.getKeyword();
                    this.activity.statistics.logEvent(mobileOrEmail,
                            keyword, "P007", "A0033");
                }
            }
        } else if (v.getId() == R.id.ImageView_Main_Cancel) {
            // Any queued 100 is removed first so that one cancel request is pending per click.
            this.activity.handler.removeMessages(100);
            this.activity.handler.sendEmptyMessage(100);
            AppDataHolder dataHolder = AppDataHolder
                    .getInstance();
            UserInfo user = dataHolder.getProfile();
            String mobileOrEmail = user != null ? user.getUserId() : actCode;
            String keyword = dataHolder.getKeyword();
            this.activity.statistics.logEvent(mobileOrEmail,
                    keyword, "P007", "A0032");
        }
    }

}
