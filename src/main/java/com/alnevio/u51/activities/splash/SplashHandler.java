/*
 * Drives navigation out of the splash screen through two message codes. Code 1, posted by
 * SplashInitThread once its delay ends, picks either the login screen or code 2. Code 2 forwards
 * the launching intent's extras and data to the gesture-password screen when a gesture password is
 * stored, and to MainActivity otherwise. Before either code is handled, event A0027 is logged if
 * the launch URI has a notify or wakupuser sourceId.
 */
package com.alnevio.u51.activities.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.login.FirstLoginActivity;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.setting.GesturePwdActivity;
import com.alnevio.u51.alarm.AlarmScheduler;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.data.prefs.CommonPrefs;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.StringFormatUtil;

import java.lang.ref.WeakReference;

final class SplashHandler extends Handler {
	
	/**
	 * Held weakly so a delayed message still in the queue cannot keep a finished activity alive;
	 * once the activity is collected, messages are dropped.
	 */
	WeakReference activityRef;
	
	public SplashHandler(FirstPageActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		FirstPageActivity activity = (FirstPageActivity) this.activityRef.get();
		if (activity != null) {
			Uri uri = activity.getIntent().getData();
			if (uri != null) {
				String sourceId = uri.getQueryParameter("sourceId");
				if ("notify".equals(sourceId) || "wakupuser".equals(sourceId)) {
					AppDataHolder dataHolder = AppDataHolder.getInstance();
					UserInfo userInfo = dataHolder.getProfile();
					LogManager.getInstance().logEvent(userInfo != null ? userInfo.getUserId() : null, 
								dataHolder.getKeyword(), null, "A0027");
				}
			}

			if (msg.what == 1) {
				// Only a null profile leads to login; a profile that exists while hasProfile is
				// false still goes on to code 2.
				if (AppDataHolder.getInstance().hasProfile()) {
					// 存在登录用户，进入启动业务逻辑
					this.sendEmptyMessage(2);
				} else if (AppDataHolder.getInstance().getProfile() == null) {
					// 不存在用户数据，进入登录界面
					Intent intent = new Intent(activity, FirstLoginActivity.class);
					// If a login screen is already in the task, the activities above it are
					// cleared instead of a second copy being added.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
					if (CommonPrefs.checkFirstOpen(activity)) {
						AlarmScheduler.scheduleWakeUp(activity);
					}
					activity.finish();
					activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					this.sendEmptyMessage(2);
				}
			} else if (msg.what == 2) {
				Intent intent;
				// Extras and data are copied in both branches so a deep link or notification
				// payload reaches whichever screen opens next.
				if (!StringFormatUtil.isBlank(AccountPrefs.getAppGesturePwd(activity))) {
					intent = new Intent(activity, GesturePwdActivity.class);
					
					// 传递EXTRA
					Bundle extras = activity.getIntent().getExtras();
					if (extras != null) {
						intent.putExtras(extras);
					}
					
					// 传递URI
					uri = activity.getIntent().getData();
					if (uri != null) {
						intent.setData(uri);
					}
					
					// 手势内部区分标识
					intent.putExtra("func_type", 3);
				} else {
					intent = new Intent(activity, MainActivity.class);
					
					// 传递EXTRA
					Bundle extras = activity.getIntent().getExtras();
					if (extras != null) {
						intent.putExtras(extras);
					}
					intent.putExtra("is_from_pwd", false);
					// 传递URI
					uri = activity.getIntent().getData();
					if (uri != null) {
						intent.setData(uri);
					}
				}
				activity.startActivity(intent);
				activity.finish();
			}
		}
	};

}
