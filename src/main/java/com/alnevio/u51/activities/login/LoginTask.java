/*
 * Runs a Weibo, QQ or username-password login on a background thread according to loginType, saves
 * the user locally on success, then hands the response to LoginActivity.handleLoginResult. For
 * type 2, a placeholder in the password field is replaced by the stored encrypted password. A
 * successful type 2 login stores the value returned by getDisplayName under encrypt_pwd.
 */
package com.alnevio.u51.activities.login;

import android.app.Dialog;

import com.alnevio.u51.R;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserDetailResponse;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.data.prefs.PrefsHelper;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

/**
 * 登录任务：新浪微博、腾讯QQ及本地用户登录
 */
final class LoginTask extends BackgroundTask {

	private int loginType; // 0:新浪微博，1:腾讯QQ;2 本地用户登录

	private Dialog progressDialog;

	final LoginActivity activity;

	public LoginTask(final LoginActivity activity, final int type) {
		super();
		this.activity = activity;
		this.loginType = type;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		UserDetailResponse response = null;
		final String[] param = (String[]) params; // 第一个参数：用户名/token，第二个参数：密码（只限本地用户登录），

		if (this.loginType == 2) {
			final String password = param[1];
			String encryptPwd = AccountPrefs
							.getEncryptPwd(this.activity.getApplicationContext());
			// Example: if the field still holds the placeholder and an encrypted password is
			// stored, loginByAccount is used; a typed password, or no stored value, uses the
			// normal login.
			if (!"~~))((**&&^^%%$$##@@".equals(password)
							|| StringFormatUtil.isBlank(encryptPwd)) {
				// 用户名密码登录
				response = UserApi.login(this.activity.getApplicationContext(), param[0], param[1]);
			} else {
				// 密码为占位符且已保存加密密码时，用加密密码登录
				response = UserApi.loginByAccount(this.activity.getApplicationContext(), param[0], encryptPwd);
			}
		}
		if (this.loginType == 0) {
			response = UserApi.sinaLogin(
							this.activity.getApplicationContext(), param[0]);
		} else if (this.loginType == 1) {
			response = UserApi.qqLogin(this.activity.getApplicationContext(), param[0]);
		}

		// 登陆成功保存当前用户信息
		if (response != null && response.getCode() == 0) {
			// When the activity has fromPassword set, neither the last name nor the current user
			// is saved.
			if (!this.activity.fromPassword) {
				if (this.loginType == 2) {
					AccountPrefs.saveLastName(this.activity.getApplicationContext(), param[0]);
				}
				UserInfoDao.saveCurrentUser(this.activity.getApplicationContext(), response.getFrom());
			}
		}

		return response;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.progressDialog = UiUtils.showProgress(this.activity,
				R.string.login, R.string.login_dialog_msg);
		this.progressDialog.show();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final UserDetailResponse response = (UserDetailResponse) result;
		super.onPostExecute(response);

		try {
			this.progressDialog.dismiss();
		} catch (Exception e) {
		}

		if (this.loginType == 2 && response != null
				&& response.getCode() == 0
				&& !StringFormatUtil.isBlank(response.getDisplayName())) {
			final LoginActivity loginActivity = this.activity;
			final String encryptPwd = response.getDisplayName();
			// The plain last password is cleared, and the server's getDisplayName value is kept
			// under encrypt_pwd in the account prefs.
			AccountPrefs.saveLastPwd(loginActivity, "");
			PrefsHelper.putString2(loginActivity, "account", "encrypt_pwd", encryptPwd);
		}

		LoginActivity.handleLoginResult(this.activity, response);
	}
}
