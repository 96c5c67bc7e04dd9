/*
 * Logs in with an email and password on a background thread and picks the next screen from the
 * returned account list. With one account it logs in at once. With several, it replaces the form
 * with a list backed by OldAccountAdapter, where a tap logs in and a long press deletes. Any other
 * outcome shows a toast and closes the activity. The task writes ssoHandler, authClient and
 * ssoHelper on the activity, and the adapter and the delete task read them later.
 */
package com.alnevio.u51.activities.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.U51Application;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.account.UserListResponse;
import com.alnevio.u51.data.prefs.PrefsHelper;
import com.alnevio.u51.util.UiUtils;

import java.util.List;

/**
 * 邮箱账户登录任务
 */
final class EmailAccountLoginTask extends BackgroundTask {

	/**
	 * 提示框
	 */
	private Dialog progressDialog;

	/**
	 * 邮箱，有输入登录账户页面填充
	 */
	private String email;

	/**
	 * 密码，有输入登录账户页面填充
	 */
	private String password;

	final EmailAccountLoginActivity activity;

	EmailAccountLoginTask(
			final EmailAccountLoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		// Expects the email first and the password second.
		final String[] param = (String[]) params;
		this.email = param[0];
		this.password = param[1];

		return UserApi.mailAccountLogin(this.activity.getApplicationContext(),
				this.email, this.password);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.progressDialog = ProgressDialog.show(this.activity, null,
				this.activity.getString(R.string.submiting_data));
		// The typed email is saved as last_email before the request starts, so it is kept even if
		// the login fails.
		PrefsHelper.putString2(this.activity, "account", "last_email",
					this.activity.emailField.getText().toString());
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final UserListResponse response = (UserListResponse) result;
		super.onPostExecute(response);

		try {
			this.progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null response leaves the activity open; only the non-null failure path below finishes
		// it.
		if (response == null) {
			// 网络错误
			UiUtils.showToast(this.activity, true,
					this.activity.getString(R.string.network_error));
		} else {
			if (response.getCode() == 0) {
				// 登陆有效
				final List list = response.getUsers();
				final String logText = "list size = " + (list == null ? 0 : list.size());
				// Example: one returned user goes straight to handleLoginResult; two or more show
				// the chooser; an empty or null list falls through to the toast and finish.
				if (list != null && list.size() == 1) {
					// 如果只有一个帐户，则直接登录
					final UserInfo userData = (UserInfo) list.get(0);
					EmailAccountLoginActivity.handleLoginResult(this.activity, userData);
					return;
				} else if (list != null && list.size() > 1) {

					// 显示列表界面
					this.activity.authClient = U51Application.getImageLoader();
					// ssoHandler and authClient must be set before the adapter is created, because
					// getView uses both to load avatars.
					this.activity.ssoHandler = com.c.a.a.f.b.a(this.activity);
					this.activity.ssoHandler.a();

					// 隐藏原有布局，显示新布局
					this.activity.findViewById(R.id.ScrollView_Email_Account_Login)
							.setVisibility(View.GONE);
					final ListView listView = (ListView) this.activity
							.findViewById(R.id.ListView_Email_Account);
					listView.setVisibility(View.VISIBLE);

					// 添加底部提示
					final TextView textView = new TextView(this.activity);
					textView.setText(R.string.del_relevant_hint);
					// Converts 10 dp to pixels; for example, density 2.0 gives 20 px of padding
					// above and below.
					final int dp10 = (int) (this.activity.getResources()
							.getDisplayMetrics().density * 10);
					textView.setPadding(0, dp10, 0, dp10);
					textView.setTextSize(12);
					textView.setTextColor(this.activity.getResources()
							.getColor(R.color.text_color_gray));
					textView.setGravity(Gravity.CENTER);
					// The footer is added before setAdapter and marked not selectable, so taps on
					// it do not reach the item listeners.
					listView.addFooterView(textView, null, false);

					// 填充数据
					this.activity.ssoHelper = new OldAccountAdapter(this.activity, list);
					listView.setAdapter(this.activity.ssoHelper);
					listView.setOnItemClickListener(this.activity.ssoHelper);
					listView.setOnItemLongClickListener(this.activity.ssoHelper);
					return;
				}
			}
			// 非老邮箱账号（邮箱密码类）无法登录
			UiUtils.showToast(this.activity, true,
					R.string.email_login_only_support_old_user);
			this.activity.finish();
		}
	}
}
