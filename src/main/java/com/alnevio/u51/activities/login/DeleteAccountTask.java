/*
 * Deletes one linked account on a background thread through MailAccountDeleteApi while a progress
 * dialog is shown. Back on the UI thread it either removes the row from the activity's
 * OldAccountAdapter or shows an error toast. The userid is kept in a field so onPostExecute can
 * remove the matching row after the request returns.
 */
package com.alnevio.u51.activities.login;

import android.app.Dialog;

import com.alnevio.u51.R;
import com.alnevio.u51.api.mail.MailAccountDeleteApi;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.util.UiUtils;

final class DeleteAccountTask extends BackgroundTask {

	private String accountName;
	private Dialog progressDialog;
	final EmailAccountLoginActivity activity;

	DeleteAccountTask(final EmailAccountLoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		// Parameters arrive in the order userid, token, email, as DeleteItemListener builds them;
		// an array shorter than three throws ArrayIndexOutOfBoundsException.
		final String[] param = (String[]) params;
		this.accountName = param[0];
		final String token = param[1];
		final String email = param[2];
		final String logText = this.accountName + "," + email;
		return MailAccountDeleteApi.deleteMailAccount(this.accountName, token,
				"", email);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.progressDialog = UiUtils.showProgress(this.activity, 0,
				R.string.deleting_relevant_account);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final ApiResponse response = (ApiResponse) result;
		super.onPostExecute(response);

		try {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null response counts as a network failure; code 0 is success, and any other code shows
		// the server's own message.
		if (response == null) {
			// 网络错误
			UiUtils.showToast(this.activity, false, R.string.network_error);
		} else {
			// 取得返回代码
			final int rspCode = response.getCode();
			if (rspCode == 0) {
				// 删除成功，从列表中移除
				if (this.activity.ssoHelper != null) {
					// accountName holds the userid, which is what removeAccount compares with each
					// account's getUserId.
					this.activity.ssoHelper.removeAccount(this.accountName);
				}
			} else {
				// 删除失败，则显示服务器返回的内容
				UiUtils.showToast(this.activity, false, response.getMessage());
			}
		}
	}
}
