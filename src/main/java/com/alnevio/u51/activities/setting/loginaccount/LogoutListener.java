package com.alnevio.u51.activities.setting.loginaccount;

/**
 * 登出监听器
 */
public interface LogoutListener {

	/**
	 * 开始登出
	 */
	void onLogoutStart();
	
	/**
	 * 登出结束
	 */
	void onLogoutEnd();
	
}
