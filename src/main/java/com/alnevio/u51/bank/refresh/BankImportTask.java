/*
 * Polls the bank engine for one account import and turns each answer into a BankImportListener
 * callback. runImport, fed by doInBackground with account, session key, token and device id,
 * requests the state, maps the engine state to a STATE_ constant in the shared state field and
 * publishes the response; onProgressUpdate reads that field to pick the callback. Each answer is
 * followed by a 3 second sleep, and five null answers in a row end the task as a network error.
 * cancel2 detaches the listener and stops the loop; cloneTask restarts an unfinished task on
 * EXECUTOR.
 */
package com.alnevio.u51.bank.refresh;

import android.content.Context;
import android.text.TextUtils;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.BankEngineApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.ebank.BankImportIconNum;
import com.alnevio.u51.data.model.ebank.BankImportStateConfig;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步任务，每三秒轮询一次银行导入状态，并通过 BankImportListener 回调结果。
 * 连续5次未获取到状态时按网络错误处理。
 * 
 */
public final class BankImportTask extends BackgroundTask {
	private Context context;
	private String bankName;
	private BankImportListener listener;
	private String encryptedAccount;
	private String encryptedPassword;
	private String encryptedCode;
	private String encryptedExtra;
	private String sessionKey;
	private String token;
	private String deviceId;
	private String userId;
	/**
	 * Filled from the first response while still 0; analytics events are sent only when it is
	 * above 0.
	 */
	private int bankId;
	/**
	 * runImport sets this before publishProgress and onProgressUpdate reads it; it is not reset
	 * between polls, so a response matching no case republishes the previous state.
	 */
	private int state = 0;
	private boolean needsInput = false;
	/**
	 * Acts as a latch: setKeepRunning only changes it while it is true, so once false it stays
	 * false.
	 */
	private boolean keepRunning = true;
	/** 执行导入任务的线程池 */
	public final static ExecutorService EXECUTOR = Executors.newFixedThreadPool(5);

	public BankImportTask(Context applicationContext, String userId,
			String bankName, String encryptedPassword, String encryptedCode,
			String encryptedExtra) {
		super();
		this.context = applicationContext.getApplicationContext();
		this.userId = userId;
		this.deviceId = DeviceUtils.getAppVersionName(context);
		this.state = STATE_PRE_PROCESS;
		this.bankName = bankName;
		// Null password, code and extra become empty strings; account, session key, token and
		// device id arrive later through doInBackground.
		this.encryptedPassword = StringFormatUtil.nullToEmpty(encryptedPassword);
		this.encryptedCode = StringFormatUtil.nullToEmpty(encryptedCode);
		this.encryptedExtra = StringFormatUtil.nullToEmpty(encryptedExtra);
	}

	/** 初始状态 */
	private final static int STATE_PRE_PROCESS = 1;
	/** 验证码错误 */
	private final static int STATE_ERROR_VERIFY_CODE = 2;
	/** 引擎状态为41，回调状态码9001 */
	private final static int STATE_ERROR_BANK_CMD_3 = 3;
	/** 返回码错误或返回了状态信息，提示状态信息 */
	private final static int STATE_ERROR_BANK_CODE = 4;
	/** 连续5次未获取到状态，终止轮循 */
	private final static int STATE_ERROR_POLL_TIMES_END = 5;
	/** 导入失败，需要提示错误信息 */
	private final static int STATE_ERROR_BANK_CMD_6 = 6;
	/** 需要用户输入，提示状态信息 */
	private final static int STATE_QUIT_VERIFY_CODE_STATE = 7;
	/** 导入成功 */
	private final static int STATE_IMPORT_SUCCESS = 8;
	/** 状态终止 */
	private final static int STATE_FINISH = 9;

	@Override
	protected final Object doInBackground(Object[] params) {
		// params holds account, session key, token and device id, in that order.
		String[] s = (String[]) params;
		return this.runImport(s);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	public final void setListener(BankImportListener listener) {
		this.listener = listener;
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		BankImportStateConfig importConfig = new BankImportStateConfig();
		BankImportStateConfig[] importValues = (BankImportStateConfig[]) values;
		// A null array, sent after five null polls, leaves importConfig as a new empty config.
		if (importValues != null) {
			importConfig = importValues[0];
		}
		String message = "";

		if (context != null) {
			switch (this.state) {
			case STATE_PRE_PROCESS:
				break;
			case STATE_ERROR_VERIFY_CODE:
				if (listener != null) {
					listener.onStatusCode(this, importConfig, 9002);
				}
				break;
			case STATE_ERROR_BANK_CMD_3:
				if (listener != null) {
					listener.onStatusCode(this, null, 9001);
				}
				break;
			case STATE_ERROR_BANK_CODE:
				message = "";
				if (importConfig != null) {
					message = importConfig.getStateMsg();
				}
				if (listener != null) {
					listener.onProgress(this, message);
				}
				break;
			case STATE_ERROR_POLL_TIMES_END:
				if (listener != null && context != null) {
					message = context.getResources().getString(
							R.string.network_error);
					listener.onProgress(this, message);
				}
				if (listener != null && context != null) {
					message = context.getResources().getString(
							R.string.network_error);
					listener.onFailed(this, null, message);
				}
				// Only this branch, STATE_ERROR_BANK_CMD_6 and STATE_IMPORT_SUCCESS reach
				// STATE_FINISH; after a verify code, 41-state or bank code error the state stays,
				// so cloneTask still restarts the task.
				state = STATE_FINISH;
				break;
			case STATE_ERROR_BANK_CMD_6:
				message = "";
				if (importConfig != null) {
					message = importConfig.getStateMsg();
				}
				if (listener != null) {
					listener.onFailed(this, importConfig, message);
				}
				state = STATE_FINISH;
				break;
			case STATE_QUIT_VERIFY_CODE_STATE:
				message = "";
				if (importConfig != null) {
					message = importConfig.getStateMsg();
				}
				if (listener != null) {
					listener.onMessage(message);
				}
				break;
			case STATE_IMPORT_SUCCESS:
				// The text is the state message plus the formatted sum of getAddCount over the
				// icon list; items adding 2 and 3 give 5.
				StringBuffer buffer = new StringBuffer();
				if (importConfig != null) {
					buffer.append(importConfig.getStateMsg());
					List iconNums = importConfig.getIconNums();
					if (iconNums != null && iconNums.size() > 0) {
						int count = 0;
						Iterator localIterator = iconNums.iterator();
						while (localIterator.hasNext()) {
							BankImportIconNum item = (BankImportIconNum) localIterator
									.next();
							count += item.getAddCount();
						}
						buffer.append(context
								.getResources()
								.getString(R.string.ebank_add_count_success, count));
					}
				}
				if (listener != null) {
					listener.onSuccess(this, importConfig, buffer.toString());
				}
				state = STATE_FINISH;
				break;
			}
		}
	}

	public final int getBankId() {
		return bankId;
	}

	public final String getBankName() {
		return bankName;
	}

	public final String getDecryptedAccount() {
		return StringFormatUtil.nullToEmpty(encryptedAccount);
	}

	public final String getDecryptedPassword() {
		return StringFormatUtil.nullToEmpty(encryptedPassword);
	}

	public final String getDecryptedUserId() {
		return StringFormatUtil.nullToEmpty(userId);
	}

	public final String getDecryptedCode() {
		return StringFormatUtil.nullToEmpty(encryptedCode);
	}

	public final String getDecryptedExtra() {
		return StringFormatUtil.nullToEmpty(encryptedExtra);
	}

	public final boolean isNeedsInput() {
		return needsInput;
	}

	/**
	 * Drops the listener first so no later callback reaches it, and ends the loop after its
	 * current round; the task itself is not cancelled.
	 */
	public final void cancel2() {
		this.listener = null;
		this.state = STATE_FINISH;
		this.needsInput = false;
		this.setKeepRunning(false);
	}

	/**
	 * Returns this task when finished; otherwise starts a copy with the same constructor values
	 * and this run's four parameters, then moves the listener to it. This task keeps polling, only
	 * without a listener.
	 */
	public final BankImportTask cloneTask() {
		BankImportTask newTask = this;
		if (this.state != STATE_FINISH) {
			newTask = new BankImportTask(this.context, this.userId,
					this.bankName, this.encryptedPassword, this.encryptedCode,
					this.encryptedExtra);
			newTask.executeOnExecutor(EXECUTOR, new String[] { encryptedAccount,
					sessionKey, token, deviceId });
			newTask.listener = this.listener;
			this.listener = null;
		}
		return newTask;
	}

	private ApiResponse runImport(String[] params)  {
		encryptedAccount = params[0];
		sessionKey = params[1];
		token = params[2];
		deviceId = params[3];
		// Has no effect after cancel2, because of the latch in setKeepRunning.
		this.setKeepRunning(true);
		while (isKeepRunning()) {
			BankImportStateConfig importState = null;
			int tryTimes = 0;
			int errorTimes = 0;
			// A null answer retries at once, up to five requests; the first non-null answer is
			// handled, then a 3 second sleep ends this inner loop.
			while (tryTimes < 5) {
				// 请求服务器，获取最新的导入状态
				importState = BankEngineApi.getEngineState(encryptedAccount,
						sessionKey, token, deviceId);
				if (isCancelled()) {
					return null;
				}
				if (importState == null) {
					tryTimes++;
					errorTimes++;
					continue;
				}
				boolean finished = false;
				if (importState != null && context != null) {
					if (this.bankId == 0) {
						this.bankId = importState.getBankId();
					}
					// With code 0 the engine state decides; any other code ends polling with
					// STATE_ERROR_BANK_CODE, shown through onProgress.
					if (importState.getCode() == 0) {
						// A non-empty state message selects STATE_ERROR_BANK_CODE unless a case
						// below overrides it.
						if (!TextUtils.isEmpty(importState.getStateMsg())) {
							state = STATE_ERROR_BANK_CODE;
						}
						switch (importState.getState()) {
						// In-progress states: polling continues and the state field keeps its
						// value from above or from an earlier poll.
						case 0:
						case 1:
						case 2:
						case 11:
						case 12:
						case 15:
						case 16:
						case 21:
						case 24:
						case 26:
						case 27:
						case 31:
						case 32:
						case 51:
						case 52:
							break;
						case 1000:
							state = STATE_IMPORT_SUCCESS;
							finished = true;
							// For bank id 12 the event carries detail_result "12-success".
							if (bankId > 0 && context != null) {
								HashMap map = new HashMap();
								map.put("bank_id", "" + bankId);
								map.put("result", "success");
								map.put("detail_result", bankId + "-success");
								MobclickAgent.onEvent(context, "BankImport",
										map);
							}
							break;
						// Failure states end polling; onProgressUpdate passes the state message to
						// onFailed.
						case 3:
						case 13:
						case 14:
						case 17:
						case 19:
						case 23:
						case 25:
						case 33:
						case 53:
						case 1001:
							finished = true;
							state = STATE_ERROR_BANK_CMD_6;
							if (bankId > 0 && context != null) {
								HashMap map = new HashMap();
								map.put("bank_id", "" + bankId);
								map.put("result", "fail");
								map.put("detail_result", bankId + "-fail");
								MobclickAgent.onEvent(context, "BankImport",
										map);
							}
							break;
						// An empty verify code marks the code as wrong and stops polling; with a
						// verify code, polling goes on.
						case 18:
							if (TextUtils.isEmpty(importState.getVerifyCode())) {
								state = STATE_ERROR_VERIFY_CODE;
								finished = true;
							}
							break;
						// Polling continues, and each such poll sends the state message through
						// onMessage.
						case 22:
							state = STATE_QUIT_VERIFY_CODE_STATE;
							this.needsInput = true;
							break;
						// Ends polling; onProgressUpdate reports status code 9001 with no config.
						case 41:
							state = STATE_ERROR_BANK_CMD_3;
							finished = true;
							break;
						default:
							break;
						}
					} else {
						state = STATE_ERROR_BANK_CODE;
						finished = true;
					}
				} else {
					finished = true;
				}
				// Polling continues only if this answer did not finish the import and cancel2 has
				// not run.
				this.setKeepRunning(!finished);
				publishProgress(new BankImportStateConfig[] { importState });
				try {
					Thread.sleep(3000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			}
			/*
			 * 连续5次没有得到服务器返回结果，则认为网络连接出现错误
			 */
			if (errorTimes == 5) {
				// Reached only when all five requests of this round returned null; both counters
				// restart each round.
				state = STATE_ERROR_POLL_TIMES_END;
				publishProgress((BankImportStateConfig[]) null);
				// 中断循环
				this.setKeepRunning(false);
			}
		}
		return null;
	}


	private synchronized void setKeepRunning(boolean keepRunning) {
		if (this.keepRunning) {
			this.keepRunning = keepRunning;
		}
	}

	private synchronized boolean isKeepRunning() {
		return keepRunning;
	}
}
