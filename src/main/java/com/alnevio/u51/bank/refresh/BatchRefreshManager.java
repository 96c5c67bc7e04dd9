/*
 * Refreshes all of a user's banks repeatedly on a background HandlerThread and reports on the main
 * looper. start stores the credentials and posts MSG_WHAT_REFRESH_ALL to RefreshWorkerHandler,
 * which calls refreshAll and reposts after retryIntervalMs while it returns true and running is
 * set. refreshAll posts list, progress, finish and failure messages to RefreshUiHandler, which
 * calls the registered listeners; finish and failure schedule MSG_WHAT_CANCEL after
 * RETRY_INTERVAL_LONG to quit the thread, and finishRefresh clears the run's fields. lock guards
 * creating, posting to and quitting workerHandler.
 */
package com.alnevio.u51.bank.refresh;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.EngineStateApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.data.model.ebank.EngineConfig;
import com.alnevio.u51.data.model.ebank.EngineResultConfigs;
import com.alnevio.u51.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 调用端使用方法： 1. addProgressListener：注册进度监听器。 2.
 * removeProgressListener：注销进度监听器。 3. start：开始自动同步，同步间隔为 retryIntervalMs，
 * 每次同步请求失败时最多重试 maxRetries 次。 4. stop：停止同步
 */
public final class BatchRefreshManager {
	Context context;
	private Handler uiHandler;
	// 控制避免任务停掉之后仍然被执行
	Object lock = new Object();
	/**
	 * Created by start and set to null when MSG_WHAT_CANCEL quits its looper; accessed under lock.
	 */
	Handler workerHandler;
	/**
	 * Requests per round, made back to back, before the round counts as having no answer.
	 */
	private int maxRetries = 3;
	int retryIntervalMs = 3 * 1000;// 间隔3秒
	/**
	 * Checked by RefreshWorkerHandler before it reschedules; cleared by stop and finishRefresh.
	 */
	boolean running = false;
	/**
	 * Created on first add and called on the main looper by RefreshUiHandler; stop empties both
	 * lists, so listeners must register again after it.
	 */
	List progressListeners;
	List resultListeners;
	List lastResults;
	String lastMessage;
	private RefreshListener refreshListener;
	private String account;
	private String password;
	private String deviceId;
	String sessionId;
	String ticket;

	public final boolean isRunning() {
		return running;
	}

	/**
	 * True only when both sessionId and ticket are non-empty; stop and finishRefresh null both.
	 */
	public final boolean hasCredentials() {
		boolean hasCredentials = false;
		if (!TextUtils.isEmpty(sessionId)) {
			if (!TextUtils.isEmpty(ticket)) {
				hasCredentials = true;
			}
		}
		return hasCredentials;
	}

	/**
	 * 手动更新所有银行流程控制类
	 * 
	 */
	public BatchRefreshManager(Context context) {
		this.context = context.getApplicationContext();
		uiHandler = new RefreshUiHandler(this, Looper.getMainLooper());
		deviceId = DeviceUtils.getAppVersionName(this.context);
	}

	/**
	 * 更新所有银行的数据
	 * 
	 * @return 是否继续定时查询
	 */
	final boolean refreshAll() {
		EngineResultConfigs results = null;
		int retryCount = 0;
		try {
			// Up to three requests with no pause, stopping at the first non-null answer; with
			// three nulls retryCount goes 1, 2, 3 and the loop exits with results null.
			while (retryCount++ < maxRetries && (results = EngineStateApi
					.getAllBankState(account, password, deviceId)) == null)
				;
		} catch (Exception e) {
			// An exception ends the retries with results still null.
			e.printStackTrace();
		}
		// 请求接口成功
		if (results != null && results.getCode() == 0
				&& results.getEngineList() != null) {
			boolean retVal = true;
			if (results.getEngineList().size() > 0) {
				List list = results.getEngineList();
				int doneCount = 0;
				int failedCount = 0;
				Iterator localIterator = list.iterator();
				while (localIterator.hasNext()) {
					EngineConfig localEngineConfig = (EngineConfig) localIterator
							.next();
					// States 3, 13, 14, 17, 23, 25, 33 and 1001 count as failed and 1000 as done;
					// any other state is still in progress.
					switch (localEngineConfig.getState()) {
					case 3:
					case 13:
					case 14:
					case 17:
					case 23:
					case 25:
					case 33:
					case 1001:
						failedCount++;
						break;
					case 1000:
						doneCount++;
					}
				}
				// The full list goes to the result listeners every round, before the outcome is
				// decided.
				if (uiHandler != null) {
					Message msg = uiHandler
							.obtainMessage(MSG_WHAT_UPDATE_LIST);
					msg.obj = list;
					uiHandler.sendMessage(msg);
				}
				// Outcomes: all done is a full success, all settled with some done a partial
				// success, all settled with none done a failure; each calls onBanksRefreshed and
				// stops polling.
				if (doneCount == list.size()) {
					if (refreshListener != null) {
						refreshListener.onBanksRefreshed(list);
					}
					if (uiHandler != null) {
						Message msg = uiHandler
								.obtainMessage(MSG_WHAT_NOTIFY_FINISH);
						msg.arg1 = R.string.refresh_all_completed;
						msg.arg2 = R.color.refresh_bank_complate_color;
						msg.obj = context.getResources().getString(
								R.string.refresh_complete_text, doneCount,
								list.size());
						uiHandler.sendMessage(msg);
					}
					retVal = false;
				} else if (doneCount + failedCount == list.size()) {
					if (doneCount != 0) {
						if (refreshListener != null) {
							refreshListener.onBanksRefreshed(list);
						}
						if (uiHandler != null) {
							Message msg = uiHandler
									.obtainMessage(MSG_WHAT_NOTIFY_FINISH);
							msg.arg1 = R.string.refresh_part_failed;
							msg.arg2 = R.color.refresh_bank_complate_color;
							msg.obj = context.getResources().getString(
									R.string.refresh_complete_text,
									doneCount, list.size());
							uiHandler.sendMessage(msg);
						}
						retVal = false;
					} else {
						if (refreshListener != null) {
							refreshListener.onBanksRefreshed(list);
						}
						if (uiHandler != null) {
							Message msg = uiHandler
									.obtainMessage(MSG_WHAT_UPDATE_FAIL);
							msg.arg1 = R.string.refresh_all_failed;
							msg.arg2 = R.color.refresh_bank_failed_color;
							uiHandler.sendMessage(msg);
						}
						retVal = false;
					}
				} else if (uiHandler != null) {
					String proceedMessage = "";
					if (list != null && list.size() > 0) {
						int total = list.size();
						int proceed = 0;
						Iterator proceedIterator = list.iterator();
						while (proceedIterator.hasNext()) {
							EngineConfig localEngineConfig = (EngineConfig) proceedIterator
									.next();
							switch (localEngineConfig.getState()) {
							case 3:
							case 13:
							case 14:
							case 17:
							case 23:
							case 25:
							case 33:
							case 1000:
							case 1001:
								proceed++;
								break;
							}
						}
						String msg = context.getResources().getString(
								com.alnevio.u51.R.string.refresh_proceed_msg,
								proceed, total);
						proceedMessage = msg;
						EventDispatcher dispatcher = AppDataHolder
								.getInstance().getEventDispatcher();
						dispatcher.notifyStringListeners(
								EVENT_TYPE_SHOW_BOTTOM_MESSAGE, proceedMessage,
								null);
					}
					Message msg = uiHandler
							.obtainMessage(MSG_WHAT_NOTIFY_PROCEED);
					msg.obj = proceedMessage;
					uiHandler.sendMessage(msg);
				}
			} else if (uiHandler != null) {
				Message msg = uiHandler.obtainMessage(MSG_WHAT_UPDATE_FAIL);
				msg.arg1 = R.string.refresh_all_failed;
				msg.arg2 = R.color.refresh_bank_failed_color;
				uiHandler.sendMessage(msg);
			}
			return retVal;
		} else if (results != null) {
			if (uiHandler != null) {
				Message msg = uiHandler.obtainMessage(MSG_WHAT_UPDATE_FAIL);
				msg.arg1 = R.string.refresh_all_failed;
				if (!TextUtils.isEmpty(results.getMessage())) {
					msg.obj = results.getMessage();
				}
				msg.arg2 = R.color.refresh_bank_failed_color;
				uiHandler.sendMessage(msg);
			}
		} else if (uiHandler != null) {
			Message msg = uiHandler.obtainMessage(MSG_WHAT_UPDATE_FAIL);
			msg.arg1 = R.string.network_error_check;
			msg.arg2 = R.color.refresh_bank_failed_color;
			uiHandler.sendMessage(msg);
		}
		return true;
	}

	/**
	 * Message what codes shared by RefreshWorkerHandler and RefreshUiHandler; arg1 and arg2 carry
	 * string and color resource ids.
	 */
	final static int MSG_WHAT_REFRESH_ALL = 1;
	final static int MSG_WHAT_UPDATE_LIST = 2;
	final static int MSG_WHAT_UPDATE_FAIL = 3;
	final static int MSG_WHAT_NOTIFY_PROCEED = 4;
	final static int MSG_WHAT_NOTIFY_FINISH = 5;
	final static int MSG_WHAT_CANCEL = 6;

	final static int EVENT_TYPE_SHOW_BOTTOM_MESSAGE = 0;// 底部文字提示

	final static int RETRY_INTERVAL_LONG = 5 * 1000;// 间隔时间为5 秒

	// 刷新结束：发送底部提示并清除本次刷新的状态
	static void finishRefresh(BatchRefreshManager manager, int messageRes,
			String message, boolean success) {
		// A messageRes of 0 gives no default text, and an empty message is replaced by the
		// default, so RefreshWorkerHandler's call with 0 and "" sends a null message. The Bundle
		// always marks is_finish and adds is_success only on success.
		String defaultMessage = messageRes > 0 ? manager.context
				.getResources().getString(messageRes) : null;
		if (TextUtils.isEmpty(message)) {
			message = defaultMessage;
		}
		EventDispatcher dispatcher = AppDataHolder.getInstance()
				.getEventDispatcher();
		Bundle extraData = new Bundle();
		extraData.putInt("is_finish", 1);
		if (success) {
			extraData.putInt("is_success", 1);
		}
		dispatcher.notifyStringListeners(EVENT_TYPE_SHOW_BOTTOM_MESSAGE,
				message, extraData);
		manager.ticket = null;
		manager.sessionId = null;
		manager.running = false;
		manager.lastResults = null;
		manager.lastMessage = null;
	}

	public final void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public final void clearRefreshListener() {
		refreshListener = null;
	}

	public final void addResultListener(ListCallback listener) {
		if (resultListeners == null) {
			resultListeners = new ArrayList();
		}
		// Duplicates are kept, so a listener added twice is called twice.
		resultListeners.add(listener);
	}

	public final void removeResultListener(ListCallback listener) {
		if (resultListeners != null) {
			resultListeners.remove(listener);
		}
	}

	public final void addProgressListener(ProgressCallback listener) {
		if (progressListeners == null) {
			progressListeners = new ArrayList();
		}
		progressListeners.add(listener);
	}

	public final void removeProgressListener(ProgressCallback listener) {
		if (progressListeners != null) {
			progressListeners.remove(listener);
		}
	}

	public final List getLastResults() {
		return lastResults;
	}

	public final String getLastMessage() {
		return lastMessage;
	}

	public final void setRunning(boolean running) {
		// BankRefreshManager.startRefresh sets this without posting any refresh.
		this.running = running;
	}

	public final void start(String account, String password, String ticket,
			String sessionId) {

		this.account = account;
		this.password = password;
		this.ticket = ticket;
		this.sessionId = sessionId;
		synchronized (lock) {
			running = true;
			if (workerHandler == null) {
				HandlerThread thread = new HandlerThread("BatchRefreshTask",
						Process.THREAD_PRIORITY_BACKGROUND);
				thread.start();
				workerHandler = new RefreshWorkerHandler(this,
						thread.getLooper());
			}
			// Drops a MSG_WHAT_CANCEL left by a previous finish so it cannot quit the looper
			// during this run, and any queued refresh so only one poll chain exists.
			workerHandler.removeMessages(MSG_WHAT_CANCEL);
			workerHandler.removeMessages(MSG_WHAT_REFRESH_ALL);
			Message msg = workerHandler.obtainMessage(MSG_WHAT_REFRESH_ALL);
			workerHandler.sendMessage(msg);
		}
	}

	public final void stop() {
		synchronized (lock) {
			if (workerHandler != null) {
				workerHandler.removeMessages(MSG_WHAT_REFRESH_ALL);
				workerHandler.sendEmptyMessage(MSG_WHAT_CANCEL);
			}
		}
		if (progressListeners != null) {
			progressListeners.clear();
		}
		if (resultListeners != null) {
			resultListeners.clear();
		}
		lastResults = null;
		lastMessage = null;
		running = false;
		sessionId = null;
		ticket = null;
	}
}
