/*
 * Launch screen for the app. onCreate logs event A0001, adds the splash fragment once, stores the
 * device id in AppDataHolder and starts StartupTaskThread. onResume and onPause bracket the
 * visible period for both analytics agents and the app's own log queue.
 */
package com.alnevio.u51.activities.splash;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alnevio.u51.R;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.DeviceUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class FirstPageActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		// Automatic activity timing is off; this page is timed by the onPageStart and onPageEnd
		// calls in onResume and onPause, which use the same page name.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		
		LogManager.getInstance().logEvent(null,  AppDataHolder.getInstance().getKeyword(), null,
				"A0001");
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// After recreation the fragment manager restores the earlier fragment, so the tag check
		// stops a second splash from being stacked on top.
		if (fm.findFragmentByTag("splash") == null) {
			ft.add(R.id.FrameLayout_Main_Fragment, new SplashFragment(), "splash");
		}
		ft.commit();
		
		// Concatenation always yields a non-null string, even when TCAgent returns null.
		String deviceId = "" + TCAgent.getDeviceId(this);
		// The requests and the action log send it as their device_key.
		AppDataHolder.getInstance().setUserId(deviceId);
		UserInfo userInfo = AppDataHolder.getInstance().getProfile();
		// The application context is passed so the thread does not hold this activity; with no
		// stored profile the id sent is the empty string.
		new StartupTaskThread(getApplicationContext(), userInfo != null ? userInfo.getUserId() : "").start();
	}

	/**
	 * Back does nothing while this screen is shown.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("闪屏界面");
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
		
		LogManager.scheduleFlush();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("闪屏界面");
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
		
		AppDataHolder.getInstance().setPage(DeviceUtils.isWifiConnected(this));
		
		LogManager.flushPending();
	}
}
