/*
 * Checks the selected account against the server and turns the outcome into UI prompts. run()
 * first re-arms the activation alarm, then, when a profile exists, verifies its login token and
 * refreshes the binding summary map held in AppDataHolder. A valid token leads to a binding-status
 * check and a date check on the server timestamp, and an invalid one leads to the token-invalid
 * prompt. Each prompt is posted to the activity's UI thread as a small Runnable that reaches the
 * activity through this object.
 */
package com.alnevio.u51.activities.main;

import android.content.Context;

import com.alnevio.u51.alarm.AlarmScheduler;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.account.UserMapResponse;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.StringFormatUtil;

final class AccountCheckRunnable implements Runnable{

    /**
     * Read by the posted Runnables through their outer reference to show dialogs on this activity.
     */
    final MainActivity activity;

    AccountCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Context context = this.activity.getApplicationContext();
        // Cancel is called before schedule so that each run starts the activation alarm afresh.
        AlarmScheduler.cancelActivate(context);
        AlarmScheduler.scheduleActivate(context);
        
        // 检查当前选中的用户是否合法
        UserInfo userInfo = AppDataHolder
                .getInstance().getProfile();
        if (userInfo != null) {
            ApiResponse response = UserApi
                    .checkLoginToken(userInfo
                            .getUserId(), userInfo
                            .getToken());
            
            // Fetched before the token result is acted on, so checkBindingStatus below reads the
            // freshest summary map; on a null reply or a non-zero code the previous map is kept.
            UserMapResponse mapResponse = UserApi.getBindInfo(userInfo
                    .getUserId(), userInfo.getToken());
            AppDataHolder appDataHolder = AppDataHolder
                    .getInstance();
            if (mapResponse != null 
                    && mapResponse.getCode()==0) {
                appDataHolder.setSummaryMap(mapResponse
                        .getExtras());
            }
            if (response != null) {
                if (response.getCode() == 0) {
                    if (!this.activity.isFinishing()) {
                        // A non-zero status marks the update check done and shows a prompt: 1 and
                        // 2 choose the unbind and change-account messages in
                        // ShowAccountMessageRunnable.
                        int status = DeviceUtils
                                .checkBindingStatus(
                                        userInfo, appDataHolder
                                                .getSummaryMap());
                        // 弹出登录账号不合法的提示
                        if (status != 0) {
                            MainActivity.markUpdateChecked(this.activity);
                            this.activity
                                    .runOnUiThread(new ShowAccountMessageRunnable(this, status));
                        }
                        String timestamp = null;
                        if (response != null) {
                            timestamp = response
                                    .getTimestamp();
                        }
                        // 时间戳日期不是今天时刷新账户
                        if (!StringFormatUtil
                                .isBlank(timestamp)) {
                            int[] expiredDate = DateUtils
                                    .parseDateTimeParts(timestamp);
                            int[] currentDate = DateUtils
                                    .getTodayParts();
                            // Compares the first three parts of each array; any mismatch posts
                            // RefreshAccountRunnable.
                            if (expiredDate[0] != currentDate[0]
                                    || expiredDate[1] != currentDate[1]
                                    || expiredDate[2] != currentDate[2]) {
                                this.activity
                                        .runOnUiThread(new RefreshAccountRunnable(this));
                            }
                        }
                    }
                } else {
                    if (!this.activity
                            .isFinishing()) {
                        MainActivity.markUpdateChecked(this.activity);
                        this.activity
                                .runOnUiThread(new TokenInvalidRunnable(this));
                    }
                }
            }
        }
    
    }

}
