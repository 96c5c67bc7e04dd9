/*
 * Takes the Bundle from the Weibo SDK's authorization callback and builds the SDK's token object
 * from it. When its a() check passes, it starts BindTask type 2 with the user id, the token and
 * the b() value, then saves the token object with AccountPrefs.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.os.Bundle;

import com.alnevio.u51.data.prefs.AccountPrefs;

/**
 * 微博授权回调函数
 */
final class WeiboAuthListener implements com.sina.weibo.sdk.a.d {
	final MyPersonalAccountFragment fragment;
	WeiboAuthListener(MyPersonalAccountFragment frag) {
		this.fragment = frag;
	}
	
     @Override
     public void a(final Bundle values) {
         String log = "权限认证返回值=" + values.toString();
         com.sina.weibo.sdk.a.a_2 mAccessToken = com.sina.weibo.sdk.a.a_2.a(values);
         if (mAccessToken.a()) {
             //获取access token信息：
 			String accessToken = "mAccessToken.getToken() " + mAccessToken.b();
 			// The token is saved even when there is no current user and no bind starts.
 			if (this.fragment.currentUser != null) {
 				new BindTask(this.fragment, 2).execute(this.fragment.currentUser.getUserId() != null ? this.fragment.currentUser.getUserId() : "",
 						this.fragment.currentUser.getToken() != null ? this.fragment.currentUser.getToken()
 								: "", mAccessToken.b(), null, null, null);
 			}
 			// 保存 Token 到 SharedPreferences
			AccountPrefs.saveWeiboToken(this.fragment.getActivity(), mAccessToken);
         }
     }
}
