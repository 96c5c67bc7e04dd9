/*
 * Receives the QQ authorization callbacks for LoginActivity. The overload taking a d shows a
 * network-error toast, and the no-argument overload does nothing. A result object is parsed as
 * JSON; its openid, access_token and expires_in are saved, then a type 1 LoginTask starts with the
 * token.
 */
package com.alnevio.u51.activities.login;

import com.alnevio.u51.R;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.util.UiUtils;
import com.tencent.tauth.b;
import com.tencent.tauth.d;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginTencentAuthListener implements b {

	final LoginActivity activity;

	/**
	 * Private; other classes build the listener through the constructor that also takes a byte.
	 */
	private LoginTencentAuthListener(final LoginActivity activity) {
		this.activity = activity;
	}

	LoginTencentAuthListener(final LoginActivity activity, final byte b) {
		this(activity);
	}

	@Override
	public final void a(final d error) {
		final String errorText = "onError:code:" + error.a + ", msg:" + error.b + ", detail:" + error.c;
		UiUtils.showToast(this.activity, true, R.string.network_error);
	}

	@Override
	public final void a() {
	}

	@Override
	public final void a(final Object arg0) {
		final String resultText = "" + arg0;
		// A null result, text that is not JSON, or a missing key ends here with no login and no
		// toast; the exception is only printed.
		if (arg0 != null) {
			JSONObject jsonResponse = null;
			try {
				jsonResponse = new JSONObject(arg0.toString());
				jsonResponse.toString();

				try {
					// 解析用户登录参数
					final String openId = jsonResponse.getString("openid");
					final String token = jsonResponse.getString("access_token");
					final String expire = jsonResponse
							.getString("expires_in");

					// 保存参数
					AccountPrefs.saveQqLogin(this.activity, openId, token, expire);

					// 登录请求到服务器
					new LoginTask(this.activity, 1).execute(new String[] { token });
				} catch (final JSONException e) {
					e.printStackTrace();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}
}
