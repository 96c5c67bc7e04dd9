/*
 * Sends a bank login command in the background with up to three attempts, then notifies the
 * manager. On code 0 it replaces any import-state task stored under the same key with a new
 * BankImportStateTask, wired to the manager's callbacks and kept in its tasks map. A null response
 * sends a network-error message to taskListener; any other code sends the server's message or a
 * default one.
 */
package com.alnevio.u51.bank.refresh;

import android.text.TextUtils;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.BankCommandApi;
import com.alnevio.u51.api.bankcmd.BankEngineApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ApiResponse;

import java.util.HashMap;

/**
 * 发起登陆。
 */
final class TaskManagerLoginTask extends BackgroundTask {
	final EbankTaskManager task;
	private String bankCode;

	private String userName;

	private String userPassword;

	private String taskKey;

	private String captcha;
	private String secret;
	private String authType;

	TaskManagerLoginTask(EbankTaskManager task) {
		this.task = task;
	}

	/**
	 * 调用接口
	 */
	@Override
	protected final Object doInBackground(Object[] params) {
		// 将参数保存起来
		String[] args = (String[]) params;
		// Expects seven strings in order; taskKey names the import task in the manager's map.
		bankCode = args[0];
		userName = args[1];
		userPassword = args[2];
		taskKey = args[3];
		captcha = args[4];
		secret = args[5];
		authType = args[6];

		// 重试3次
		if (authType != null) {
			ApiResponse response = null;
			for (int i = 0; i < 3; ++i) {
				response = BankCommandApi.execCommand(bankCode, userName, userPassword, authType, captcha, secret, task.deviceId);
				if (response != null && response.getCode() == 0) {
					return response;
				}
				if (isCancelled()) {
					return null;
				}
			}
			// After three failed attempts the last response is returned, which may be null or
			// carry a non-zero code.
			return response;
		} else {
			ApiResponse response = null;
			for (int i = 0; i < 3; ++i) {
				response = BankEngineApi.execCmd(bankCode, userName, userPassword, captcha, secret, task.deviceId);
				if (response != null && response.getCode() == 0) {
					break;
				}
				if (isCancelled()) {
					return null;
				}
			}
			return response;
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * 接口调用结束
	 */
	@Override
	protected final void onPostExecute(Object result) {
		ApiResponse loginResult = (ApiResponse) result;
		super.onPostExecute(loginResult);

		// The manager is notified first, whatever the outcome.
		EbankTaskManager.notifyTaskFinished(task);

		if (loginResult == null) {
			if (task.taskListener != null) {
				task.taskListener.onMessage(task.appContext.getResources().getString(R.string.network_error_check));
			}
		}
		// 返回码为0时开始轮询导入状态
		else if (loginResult.getCode() == 0) {
			// Creating the map and replacing the entry happen under the manager's lock, so no
			// other holder of that lock sees two tasks for one key.
			synchronized (task.lock) {
				if (task.tasks == null) {
					task.tasks = new HashMap<String, BankImportStateTask>();
				}
				// An earlier task for the same key is reset, which stops its polling and clears
				// its listeners, before being replaced.
				if (task.tasks.containsKey(taskKey)) {
					// 重来
					BankImportStateTask old = (BankImportStateTask) task.tasks.remove(taskKey);
					if (old != null) {
						old.reset();
					}
				}

				// 开始操作
				BankImportStateTask importTask = new BankImportStateTask(task.appContext, taskKey);
				// onTaskCreated runs before start, so the caller sees the task before its first
				// query is posted.
				if (task.progressListener != null) {
					task.progressListener.onTaskCreated(importTask);
				}
				importTask.start(bankCode, captcha, secret);
				// 注册消息接收器
				importTask.addStatusListener(task.statusCallback);
				importTask.addResultListener(task.completeCallback);
				importTask.addTaskListener(task.progressCallback);

				// 保存
				task.tasks.put(taskKey, importTask);
			}
		} else {
			// 登录异常
			if (task.taskListener != null) {
				String msg = loginResult.getMessage();
				// Falls back to the default login-failed text when the server gives no message.
				if (TextUtils.isEmpty(msg)) {
					msg = task.appContext.getResources().getString(R.string.ebank_login_failed);
				}
				task.taskListener.onMessage(msg);
			}
		}
	}

}
