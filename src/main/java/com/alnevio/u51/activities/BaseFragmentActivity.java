/*
 * Base activity that restores the user session from the database when AppDataHolder has no
 * profile, and finishes itself if none results. Otherwise it marks the holder loaded and registers
 * a BaseExitListener with the holder's event dispatcher; onDestroy removes it again. When the app
 * leaves the foreground, onStop records the time and clears both the loaded flag and
 * gestureCheckPending, and onRestart uses that time to decide whether to show the gesture password
 * screen. onResume rotates a random UUID in CommonPrefs when it is missing or more than an hour
 * old.
 */
package com.alnevio.u51.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.setting.GesturePwdActivity;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.data.prefs.CommonPrefs;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.UUID;

public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Starts true; only onStop sets it false, and onRestart checks the gesture lock only while it
	 * is false and then sets it back, so each trip to the background triggers at most one check.
	 */
	private boolean gestureCheckPending = true;
	/**
	 * Registered in onCreate only when a profile exists, and removed in onDestroy.
	 */
	private BundleListener sessionListener = new BaseExitListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// if session not loaded try to reload from database
		if (!AppDataHolder.getInstance().hasProfile()) {
			// Same restore path as in BaseFragment: the stored key is parsed, the result (even
			// null) is stored, and reload runs only for a real user.
			String dbUserInfo = UserInfoDao
					.getCurrentUserKey(getApplicationContext());
			UserInfo userInfo = UserApi.parseUser(dbUserInfo);
			AppDataHolder.getInstance().setProfile(userInfo);
			if (userInfo != null) {
				AppDataHolder.getInstance().reload(this);
			}
		}
		// session is invalid, close this activity
		if (!AppDataHolder.getInstance().hasProfile()) {
			// The activity closes without registering the session listener.
			finish();
		} else {
			AppDataHolder.getInstance().setLoaded(true);
			AppDataHolder.getInstance().getEventDispatcher()
					.addListener(sessionListener);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppDataHolder.getInstance().getEventDispatcher()
				.removeListener(sessionListener);
	}

	/**
	 * 记录退出app时的时间
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
		// Written on every pause, so onResume's one-hour rule measures from the most recent pause
		// or backgrounding.
		CommonPrefs.saveActiveTime(this, System.currentTimeMillis());
		LogManager.scheduleFlush();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// 设置拦截标识为true
		AppDataHolder.getInstance().setLoaded(true);
		// False only after an onStop that found the app out of the foreground.
		if (!gestureCheckPending) {
			gestureCheckPending = true;
                /* 锁屏间隔10s以上才显示手势密码界面 */
			boolean enableGesturePwd = System.currentTimeMillis()
					- AppDataHolder.getInstance().getTimestamp() >= 10000;
			// Example: backgrounded at t and restarted at t+9000 ms gives 9000 < 10000, so there
			// is no lock screen; at t+10000 ms or later the screen opens, but only if a gesture
			// password is stored.
			if (enableGesturePwd) {
				String gesturePwd = AccountPrefs.getAppGesturePwd(this);
				if (!StringFormatUtil.isBlank(gesturePwd)) {
					Intent intent = new Intent();
					intent.setClass(this, GesturePwdActivity.class);
					intent.putExtra("func_type", 3);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
				}
			}
		}
	}

	/**
	 * 当Activity得到焦点时判断离上次时间是否过去3600 * 1000ms,是则生成新的UUID存储到配置文件中
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
		String randomUuid = CommonPrefs.getRandomUuid(this);
        long pastTime = CommonPrefs.getActiveTime(this);
        long nowTime = System.currentTimeMillis();
        // 3600 * 1000 ms is one hour. Example: pastTime 1,000,000 and nowTime 4,600,001 differ by
        // 3,600,001 ms, which is over the limit, so the UUID is replaced; at exactly 3,600,000 ms
        // the old one is kept.
        if (StringFormatUtil.isBlank(randomUuid)
                || nowTime - pastTime > 3600 * 1000) {
            // Active time is reset here only when the UUID rotates; otherwise onPause and onStop
            // keep it current.
            CommonPrefs.saveActiveTime(this, nowTime);
            randomUuid = UUID.randomUUID().toString();
            CommonPrefs.saveRandomUuid(this, randomUuid);
        }
		// Runs on every resume, so AppDataHolder gets the UUID in effect, whether it is new or
		// stored.
		AppDataHolder.getInstance().setKeyword(randomUuid);
		// setPage receives the current Wi-Fi connection state as a boolean.
		AppDataHolder.getInstance().setPage(
				DeviceUtils.isWifiConnected(this));
		LogManager.flushPending();
	}

	/**
	 * 是否需要显示手势密码界面,需要则设置拦截标识为false,并记录锁屏的时间
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Only the first stop after the holder was marked loaded records the background time.
		// Later stops are skipped until onCreate or onRestart sets it loaded again.
		if (AppDataHolder.getInstance().isLoaded()
				&& !DeviceUtils.isAppInForeground(this)) {
			gestureCheckPending = false;
			AppDataHolder.getInstance().setLoaded(false);
			// This is the timestamp that onRestart compares against its 10-second threshold.
			AppDataHolder.getInstance().setTimestamp(
					System.currentTimeMillis());
			// 向用户配置文件存入最新的app退到后台的时间
			CommonPrefs.saveActiveTime(this, System.currentTimeMillis());
		}
	}
}
