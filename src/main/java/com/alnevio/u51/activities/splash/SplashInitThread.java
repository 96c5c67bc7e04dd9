/*
 * Background startup step for the splash. It loads the current user from the local store into
 * AppDataHolder, resets the activate alarm, then posts message 1 to the fragment's handler.
 */
package com.alnevio.u51.activities.splash;

import com.alnevio.u51.alarm.AlarmScheduler;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.CommonPrefs;

final class SplashInitThread extends Thread {
	
	final SplashFragment fragment;
	SplashInitThread(SplashFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		super.run();
		
		// 转换本地数据
		UserInfo user = UserApi.parseUser(UserInfoDao.getCurrentUserKey(fragment.activity));
		
		// The profile is set before message 1 is posted, so SplashHandler's profile checks see the
		// loaded user.
		AppDataHolder.getInstance().setProfile(user);
		
		// 初始化激活唤醒定时
		AlarmScheduler.cancelActivate(fragment.activity);
		AlarmScheduler.scheduleActivate(fragment.activity);

		if (fragment.handler != null) {
			// On first open message 1 waits 7000 ms, and on later launches 1000 ms; if the handler
			// is null, nothing is posted.
			if (!CommonPrefs.checkFirstOpen(fragment.activity)) {
				fragment.handler.sendEmptyMessageDelayed(1, 1 * 1000);
			} else {
				fragment.handler.sendEmptyMessageDelayed(1, 7 * 1000);
			}
		}
	}
}
