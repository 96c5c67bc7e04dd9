/*
 * Runs a login-all request for one bank in the background using the user name, password, optional
 * captcha and key, and reports the result to the parent's bankListener. On success with engines it
 * starts the parent's batchRefresher on them; on empty or failed results it broadcasts a finish
 * message on channel 0 and clears the batchRefresher running flag.
 */
package com.alnevio.u51.bank.refresh;

import android.os.Bundle;
import android.text.TextUtils;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.BankLoginRequest;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.data.model.ebank.EngineResultConfigs;
import com.alnevio.u51.data.prefs.PrefsHelper;

/**
 * 刷新账户数据的任务，入参依次为：
 * <p>银行代码</p>
 * <p>用户名</p>
 * <p>登录密码</p>
 * <p>验证码</p>
 * <p>私钥</p>
 */
final class RefreshAccountTask extends BackgroundTask {

	private String bankCode;
	private String userName;
	private String userPassword;
	private String captcha;
	private String accountNumber;
	final BankRefreshManager parent;

	/**
	 * @param task 外部类对象
	 */
	RefreshAccountTask(BankRefreshManager task) {
		parent = task;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Expects five strings in order: bank code, user, password, captcha, key; fewer throws.
		// They are kept in fields for onPostExecute.
		return refreshAccount((String[]) params);
	}

	/**
	 * 刷新账户，可以带有验证码参数和私钥参数
	 */
	private EngineResultConfigs refreshAccount(String... params) {
		this.bankCode = params[0];
		this.userName = params[1];
		this.userPassword = params[2];
		this.captcha = params[3];
		this.accountNumber = params[4];
		final EngineResultConfigs result;
		// A task cancelled before the request returns null without any network call.
		if (isCancelled()) {
			return null;
		}

		try {
			// Any exception becomes null, which onPostExecute handles as a failed refresh.
			result = BankLoginRequest.doLoginAll(bankCode, userName, userPassword, captcha, accountNumber, parent.deviceId);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// 提供启动通知
		if (parent.bankListener != null) {
			parent.bankListener.onRefreshStart();
		}
		// Channel 0 with a null bundle marks a message without is_finish, unlike the end messages
		// below.
		AppDataHolder.getInstance().getEventDispatcher().notifyStringListeners(0, parent.appContext.getString(R.string.refreshing_account), null);
	}

	@Override
	protected final void onPostExecute(Object result) {
		final EngineResultConfigs resultList = (EngineResultConfigs) result;
		super.onPostExecute(resultList);
		// A cancelled task makes no callbacks and does not clear the batchRefresher running flag
		// here.
		if (isCancelled()) {
			return;
		}

		// 提供回调给调用者
		if (parent.bankListener != null) {
			parent.bankListener.onRefreshResult(resultList);
		}
		if (resultList != null) {
			// 无验证码且无密码时，记录一次刷新时间
			if (TextUtils.isEmpty(captcha) && TextUtils.isEmpty(userPassword)) {
				PrefsHelper.putLong2(parent.appContext, "REFRESH_ALL_ACCOUNT", "refresh_account",
						System.currentTimeMillis());
			}

			// 获取所有账户
			parent.fallbackBanks = resultList.getEngineList();
			// Null or empty engine lists end here: onDone, a none-data finish message, and the
			// running flag cleared.
			if (parent.fallbackBanks == null || parent.fallbackBanks.size() == 0) {
				if (parent.refreshCallback != null) {
					parent.refreshCallback.onDone();
				}

				EventDispatcher dispatcher = AppDataHolder.getInstance().getEventDispatcher();
				Bundle b = new Bundle();
				b.putInt("is_finish", 1);
				dispatcher.notifyStringListeners(0, parent.appContext.getString(R.string.refresh_none_data), b);
				// 置全局的标识为不能刷新
				parent.batchRefresher.setRunning(false);
			} else {
				// 依次刷新所有银行
				parent.batchRefresher.start(bankCode, userName, userPassword, captcha);
				// 设置刷新监听器
				parent.batchRefresher.setRefreshListener(parent.refreshListener);
			}
		} else {
			// A null result, from an exception or a null response, ends with the fail message.
			EventDispatcher dispatcher = AppDataHolder.getInstance().getEventDispatcher();
			Bundle b = new Bundle();
			b.putInt("is_finish", 1);
			// 通知刷新结果
			dispatcher.notifyStringListeners(0, parent.appContext.getString(R.string.refresh_fail), b);
			// 置全局的标识为不能刷新
			parent.batchRefresher.setRunning(false);
		}
	}

}
