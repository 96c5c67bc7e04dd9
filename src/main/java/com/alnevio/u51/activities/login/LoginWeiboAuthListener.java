/*
 * On a Weibo authorization callback, builds an a_2 value from the returned Bundle. When its a()
 * check passes, it saves the value with AccountPrefs.saveWeiboToken and starts a type 0 LoginTask
 * with b() as the token.
 */
package com.alnevio.u51.activities.login;

import android.os.Bundle;

import com.alnevio.u51.data.prefs.AccountPrefs;
import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.a.d;

final class LoginWeiboAuthListener implements d {
	final LoginActivity activity;

	LoginWeiboAuthListener(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(final Bundle values) {
		final String valuesText = "权限认证返回值=" + values.toString();
		final a_2 mAccessToken = a_2.a(values);
		if (mAccessToken.a()) {
			final String tokenText = "mAccessToken.getToken() " + mAccessToken.b();

			// 保存返回的token
			AccountPrefs.saveWeiboToken(this.activity, mAccessToken);

			// 请求登录接口
			new LoginTask(this.activity, 0).execute(new String[] { mAccessToken.b() });
		}
	}
}
