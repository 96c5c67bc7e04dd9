/*
 * Sends a third-party token to the server as a Weibo or QQ login on a background thread and saves
 * the user locally on success. After closing the progress dialog, it hands the response to
 * FirstLoginActivity.handleLoginResult.
 */
package com.alnevio.u51.activities.login;

import android.app.Dialog;

import com.alnevio.u51.R;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserDetailResponse;
import com.alnevio.u51.util.UiUtils;

/**
 * 第三方用户第一次登录
 */
final class FirstLoginTask extends BackgroundTask {

	private Dialog progressDialog;

	private int loginType; // 0:新浪微博，1:腾讯QQ;

	final FirstLoginActivity activity;

	public FirstLoginTask(final FirstLoginActivity activity, final int type) {
		super();
		this.activity = activity;
		this.loginType = type;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		UserDetailResponse response = null;
		final String[] param = (String[]) params;
		// Only types 0 and 1 send a request; any other type leaves the response null, and
		// handleLoginResult receives that null.
		if (this.loginType == 0) {
			response = UserApi.sinaLogin(
					this.activity.getApplicationContext(), param[0]);
		} else if (this.loginType == 1) {
			response = UserApi.qqLogin(this.activity.getApplicationContext(),
					param[0]);
		}

		// The user is stored on the background thread, and only when the code is 0, before the UI
		// sees the result.
		if (response != null && response.getCode() == 0) {
			// 登陆成功保存当前用户信息
			UserInfoDao.saveCurrentUser(this.activity.getApplicationContext(), response.getFrom());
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
			// Exceptions from dismissing the dialog are swallowed so the result is still handed
			// on.
			this.progressDialog.dismiss();
		} catch (Exception e) {
		}

		FirstLoginActivity.handleLoginResult(this.activity, response);
	}
}
