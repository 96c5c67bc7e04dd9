/*
 * Logs in without typed credentials on a background thread and, on success, stores the profile and
 * opens MainActivity. loginMode picks the request. Mode 0 logs in a fixed demo account and saves
 * it as the experience user; mode 1 does a quick login and saves it as the current user.
 */
package com.alnevio.u51.activities.login;

import android.app.Dialog;
import android.content.Intent;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserDetailResponse;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.PrefsHelper;
import com.alnevio.u51.util.UiUtils;

final class TestLoginTask extends BackgroundTask {

	private Dialog progressDialog;

	/**
	 * Starts at 1, which selects quick login.
	 */
	private int loginMode = 1;

	final FirstLoginActivity activity;

	public TestLoginTask(final FirstLoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		UserDetailResponse response = null;

		if (this.loginMode == 0) {
			response = UserApi.login(this.activity.getApplicationContext(), "demo_account", "PASSWORD_PLACEHOLDER");
			// 处理体验帐户
			if (response != null && response.getCode() == 0) {
				// 登陆成功保存体验用户信息
				UserInfoDao.saveExperienceUser(this.activity.getApplicationContext(), response.getFrom());
			}
		} else if(loginMode == 1){
			// 快速体验
			response = UserApi.quickLogin(this.activity.getApplicationContext());
			if (response != null && response.getCode() == 0) {
				// 登陆成功保存当前用户信息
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
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final UserDetailResponse response = (UserDetailResponse) result;
		super.onPostExecute(response);

		try {
			this.progressDialog.dismiss();
		} catch (Exception e) {
		}

		// A null response shows the network-error toast and leaves the activity open.
		if (response == null) {
			UiUtils.showToast(this.activity, true, R.string.network_error);
		} else {
			final int rspCode = response.getCode();
			if (rspCode == 0) {
				// 隐藏软键盘
				UiUtils.hideKeyboard(this.activity);

				// 取得用户信息
				final UserInfo userInfo = response.getUserInfo();
				// Code 0 still ends in a login_fail toast when the response carries no user info.
				if (userInfo != null) {
					// In quick-login mode, the guest's userid is kept under guest_userid in the
					// account prefs.
					if(loginMode == 1){
						// 记下guest用户id
						PrefsHelper.putString2(this.activity, "account", "guest_userid",
								userInfo.getUserId());
					}
					AppDataHolder.getInstance().setProfile(userInfo);
					UiUtils.showToast(this.activity, true, R.string.login_success);

					// 跳转到主界面;
					final Intent intent = new Intent();
					intent.setClass(this.activity, MainActivity.class);
					intent.putExtra("is_from_pwd", false);
					this.activity.startActivity(intent);
					// The activity finishes after starting MainActivity, so Back does not return
					// to it.
					this.activity.finish();
				} else {
					UiUtils.showToast(this.activity, true, R.string.login_fail);
				}
			} else {
				// A failing code shows the server's message, or login_fail when that message is
				// null.
				final String msg = response.getMessage();
				UiUtils.showToast(this.activity, true, msg == null ? this.activity
						.getString(R.string.login_fail) : msg);
			}
		}
	}
}
