/*
 * Drives one bank-import session from the UI side: init stores the context, bank id and user name
 * and builds a screen wake lock, then startImport, startImportSecondary or startLoginTask record
 * card details and launch background tasks. ImportCallbackAdapter, held in verifyListener, feeds
 * task events back into showWaitDialog, showVerifyDialog, showLoginResult and showImportComplete;
 * without an EbankCallback, status text goes out through sendImportStatus on the EventDispatcher
 * instead. VerifyCountdownHandler re-enters updateVerifyCountdown each second, and cancelTasks,
 * release and cancelAll stop countdowns, polling, the load task and dialogs. init must precede
 * startImport and startImportSecondary, which read context unguarded.
 */
package com.alnevio.u51.bank.refresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.data.db.dao.BankAccountConfigStore;
import com.alnevio.u51.data.model.ebank.BankAccountConfig;
import com.alnevio.u51.data.model.ebank.BankImportError;
import com.alnevio.u51.data.model.ebank.BankImportIconNum;
import com.alnevio.u51.data.model.ebank.BankImportStateConfig;
import com.alnevio.u51.data.model.ebank.UserSetConfig;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.ButtonDialog;
import com.alnevio.u51.widget.ImportDialog;
import com.alnevio.u51.widget.VerifyCodeDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EbankImportManager {
	private static final String TAG = EbankImportManager.class.getSimpleName();
	/**
	 * Must stay equal to the literal 2004 that VerifyCountdownHandler tests; updateVerifyCountdown
	 * posts it once per second and cancelTasks removes it.
	 */
	private static final int COUNTDOWN_MSG_WHAT = 2004; // 验证码延时
	/**
	 * Matches the literal 2005 in VerifyCountdownHandler, which reposts it itself each second;
	 * only cancelCountdown removes it here.
	 */
	private static final int SMS_PASS_MSG_WHAT = 2005; // 短信验证码有效时间

	/**
	 * Set by init; many methods return early or do nothing while it is null.
	 */
	Context context;

	/**
	 * Started by showVerifyDialog for status 9002 to fetch the captcha image.
	 */
	CaptchaLoadTask codeVerifyTask;
	private VerifyImageLoadTask verifyTask;
	/**
	 * Cancelled together with statusTask by cancelTasks, which runs whenever a countdown restarts
	 * or an import begins.
	 */
	VerifyCodeSubmitTask pollTask;
	private VerifyStatusPollTask statusTask;

	String deviceId;
	String bankId;
	String userName;
	String bankName = "";
	/**
	 * Holds the bank token: setImportKey, startImport and startImportSecondary all write it, the
	 * last two from their verifyCode argument.
	 */
	String accountNo = "";
	/**
	 * Text placed in front of the card's last four digits in user messages that don't already
	 * contain it.
	 */
	String maskPrefix = "";
	String cardNumber = "";

	/**
	 * 0 for startImport, 1 for startImportSecondary, 2 for startLoginTask.
	 */
	int importMode = 0; // set by the method that starts the import
	/**
	 * Seconds left for verify-code input: VerifyCountdownHandler stores each tick here,
	 * cancelTasks resets it to 0, and canResendCode needs it at 0 or below.
	 */
	int countdown;
	/**
	 * 验证开关。
	 **/
	boolean verifyEnabled = true;
	boolean readyToImport = false;
	/**
	 * Set by ImportCallbackAdapter on the first task message; once true, startQueryIfNotStarted no
	 * longer starts an SMS login.
	 */
	boolean sessionStarted = false;
	private PowerManager.WakeLock wakeLock;
	ImportDialog loadingDialog = null;
	VerifyCodeDialog verifyDialog = null;
	/**
	 * Built with Handler's no-argument constructor, so the manager must be created on a thread
	 * with a Looper, and countdown ticks run on that thread.
	 */
	Handler verifyHandler = new VerifyCountdownHandler(this);
	BankImportListener verifyListener = new ImportCallbackAdapter(this);
	BankImportTask session;
	/**
	 * Only a weak reference to the shown captcha bitmap is kept; showVerifyImage reads it back
	 * while its parameter still holds the bitmap strongly.
	 */
	WeakReference bitmapRef;
	int bankType;
	int loginMode;
	String extraParam;
	EbankCallback callback;
	/**
	 * True between setCallback and clearCallback; it chooses dialogs over EventDispatcher
	 * broadcasts in showWaitDialog and the start-import methods, and gates startLoad.
	 */
	boolean hasListener;
	private DataInitTask loadTask;
	UserSetConfig userSetConfig;

	/**
	 * The bank token that later verify-code and import calls use.
	 */
	public final void setImportKey(String importKey) {
		// startImport and startImportSecondary overwrite this value with their verifyCode
		// argument.
		this.accountNo = importKey;
	}

	public void setUserSetConfig(UserSetConfig userSetConfig) {
		this.userSetConfig = userSetConfig;
	}

	private void cancelLoadTask() {
		// Nothing to cancel until startLoad has created a DataInitTask.
		if (loadTask != null) {
			loadTask.cancel();
		}
	}

	private void acquireWakeLock() {
		if (wakeLock != null) {
			// Timed acquire: the lock lapses after 60000 ms, one minute, even if no release
			// follows; nothing happens before init or after release or cancelAll have dropped the
			// lock.
			wakeLock.acquire(60000);
		}
	}

	/**
	 * show the loaded verify image and restart the input countdown
	 */
	final void showVerifyImage(EditText editText, ImageView imageView, TextView errorView, Bitmap bitmap, int time) {
		if (errorView != null) {
			errorView.setVisibility(View.GONE);
		}
		bitmapRef = new WeakReference<Bitmap>(bitmap);
		if (imageView != null) {
			imageView.setImageBitmap((Bitmap) bitmapRef.get());
		}
		// Clears the pending countdown message, resets countdown and cancels both polling tasks
		// before the new countdown starts, so an older countdown chain does not keep ticking
		// beside the new one.
		cancelTasks();
		updateVerifyCountdown(editText, time);
	}

	/**
	 * send the import status to the event dispatcher
	 */
	final void sendImportStatus(String msg, boolean finish, boolean success, boolean leftchanged) {
		EventDispatcher eventDispatcher = AppDataHolder.getInstance().getEventDispatcher();
		Bundle extras = new Bundle();
		// Each flag is put only when true, so a receiver sees a missing key for false.
		if (finish) {
			extras.putInt("is_finish", 1);
		}
		if (success) {
			extras.putInt("is_success", 1);
		}
		if (leftchanged) {
			extras.putInt("is_leftshort", 1);
		}
		// Keeps the last four characters, so "1234567890" yields "7890"; null becomes empty and
		// anything shorter than four characters is used whole.
		cardNumber = StringFormatUtil.nullToEmpty(cardNumber);
		String lastDigits = cardNumber;
		if (cardNumber != null && cardNumber.length() >= 4) {
			lastDigits = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
		}
		String text = msg;
		// The prefix and digits are prepended only when msg lacks maskPrefix, e.g. maskPrefix
		// "Card " and msg " imported" become "Card 7890 imported"; a msg already holding the
		// prefix is sent as is.
		if (!StringFormatUtil.nullToEmpty(msg).contains(StringFormatUtil.nullToEmpty(maskPrefix))) {
			text = StringFormatUtil.nullToEmpty(maskPrefix) + lastDigits + StringFormatUtil.nullToEmpty(msg);
		}
		eventDispatcher.notifyStringListeners(2, text, extras);
	}

	public final void clearCallback() {
		this.callback = null;
		this.hasListener = false;
	}

	/**
	 * Stores one BankAccountConfig for bankId, with its verify code blanked, through
	 * BankAccountConfigStore; without a context from init nothing is written.
	 */
	public final void saveBankAccount(int cardType, int addCount, String bankToken, int verifyState, String smsCode, int lineId) {
		if (context != null) {
			BankAccountConfig config = new BankAccountConfig();
			config.setCardType(cardType);
			config.setAddCount(addCount);
			config.setBankToken(bankToken);
			config.setVerifyCode("");
			config.setLineId(lineId);
			config.setVerifyState(verifyState);
			config.setSmsCode(smsCode);
			List<BankAccountConfig> configs = new ArrayList<BankAccountConfig>();
			configs.add(config);
			BankAccountConfigStore.saveAll(context, bankId, configs);
		}
	}

	public final void init(Context context, String bankId, String userName) {
		this.context = context;
		deviceId = DeviceUtils.getAppVersionName(this.context);
		// "power" is the value of Context.POWER_SERVICE.
		PowerManager pm = (PowerManager) this.context.getSystemService("power");
		// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright while held; ON_AFTER_RELEASE
		// resets the user-activity timer on release, so the screen stays on a little longer.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
		// Not reference counted, so one release undoes any number of acquire calls.
		wakeLock.setReferenceCounted(false);
		this.bankId = bankId;
		this.userName = userName;
	}

	/**
	 * Writes the remaining seconds into the input hint and keeps ticking through verifyHandler:
	 * each message carries time - 1 and VerifyCountdownHandler calls back here, so a start at 3
	 * shows 3, 2 and 1 a second apart, then the timeout text, where the chain stops. A time of -1
	 * leaves the hint untouched, as does a missing context, handler or input.
	 */
	public final void updateVerifyCountdown(EditText editText, int time) {
		if (time == -1) {
			return;
		}
		if (context == null || verifyHandler == null || editText == null) {
			return;
		}
		String tm = context.getResources().getString(R.string.input_verify_code);
		if (time == 0) {
			tm = context.getResources().getString(R.string.ebank_verify_time_out);
		} else {
			tm = tm + context.getResources().getString(R.string.ebank_secend_time_out, time);
		}
		editText.setHint(tm);
		if (time > 0) {
			Message message = verifyHandler.obtainMessage();
			message.what = COUNTDOWN_MSG_WHAT;
			message.arg1 = time - 1;
			message.obj = editText;
			verifyHandler.sendMessageDelayed(message, 1000L);
		} else {
			// Reaching zero also removes any other pending countdown message.
			verifyHandler.removeMessages(COUNTDOWN_MSG_WHAT);
		}
	}

	/**
	 * load the verify code image from the url
	 */
	public final void startCodeVerify(EditText editText, ImageView imageView, TextView error, String image_url, boolean isCodeAuth, boolean isReload) {
		// With verification disabled the call does nothing, leaving the input text and hint as
		// they were.
		if (verifyEnabled) {
			if (editText != null) {
				editText.setText("");
				editText.setHint(R.string.ebank_input_verify);
			}
			verifyTask = new VerifyImageLoadTask(this, editText, imageView, error, isCodeAuth, isReload);
			verifyTask.execute(new String[] { image_url });
		}
	}

	/**
	 * set the EbankCallback
	 * 
	 * @param callback
	 *            EbankCallback
	 */
	public final void setCallback(EbankCallback callback) {
		this.callback = callback;
		this.hasListener = true;
	}

	/**
	 * start the load task for the given bank
	 * 
	 * @param bankName
	 *            the bank to load
	 */
	public final void startLoad(String bankName) {
		// Needs both a bank name and a set callback; the DataInitTask then loads with bankId and
		// userName from init.
		if (bankName != null) {
			if (hasListener) {
				loadTask = new DataInitTask(this, bankName);
				loadTask.execute(new String[] { bankId, userName });
			}
		}
	}

	/**
	 * One VerifyCodeDialog is reused until dismissDialogs drops it. Status 9001 sets up SMS code
	 * entry without the image placeholder; 9002 with a config sets up image captcha entry and
	 * starts CaptchaLoadTask on the config's verify URL with "-1" as second argument; any other
	 * code only refreshes buttons and listeners before showing.
	 */
	protected final void showVerifyDialog(BankImportTask task, BankImportStateConfig config, int statusCode) {
		if (context != null) {
			if (verifyDialog == null) {
				verifyDialog = new VerifyCodeDialog(context);
			}
			verifyDialog.setSubmitText();
			verifyDialog.setCancelText();
			EditText editText = verifyDialog.getCodeInput();
			ImageView imageView = verifyDialog.getCodeImage();
			TextView errorView = verifyDialog.getLoadingText();
			if (statusCode == 9001) {
				verifyDialog.hidePlaceholder();
				verifyDialog.setTitle(R.string.ebank_input_sms_verify);
				verifyDialog.setCodeHint(context.getResources().getString(R.string.ebank_sms_verify_code_bank, maskPrefix));
			} else if (statusCode == 9002) {
				if (config != null) {
					verifyDialog.showPlaceholder();
					verifyDialog.showLoading();
					verifyDialog.setTitle(R.string.ebank_input_verify);
					verifyDialog.setCodeHint(context.getResources().getString(R.string.ebank_verify_code_bank, maskPrefix));
					verifyDialog.setLoadingMessage();
					codeVerifyTask = new CaptchaLoadTask(this, editText, imageView, errorView);
					codeVerifyTask.execute(new String[] { config.getVerifyUrl(), "-1" });

				}
			}
			// imageView and errorView are used whatever the status, so VerifyCodeDialog must
			// provide them; all five listeners are rebuilt on each call so they act on the current
			// task and status code.
			imageView.setOnClickListener(new SubmitClickListener(this, task, editText, imageView, errorView));
			errorView.setOnClickListener(new VerifyImageRefreshListener(this, task, editText, imageView, errorView));
			verifyDialog.setSubmitListener(new VerifyCodeSubmitListener(this, editText, task, statusCode));
			verifyDialog.setCancelListener(new VerifyCancelListener(this, editText, statusCode, task));
			verifyDialog.setOnCancelListener(new LoginCancelListener(this, editText, task));
			verifyDialog.show();
		}
	}

	/**
	 * Nothing is shown without a task or context.
	 */
	protected final void showImportComplete(BankImportTask task, BankImportStateConfig config, String msg) {
		if (task == null || context == null) {
			return;
		}
		String msgstr = "";
		boolean isLeast = false;
		StringBuffer msgbuffer = new StringBuffer();
		if (config != null) {
			msgstr = config.getStateMsg();
			List<BankImportIconNum> iconNums = config.getIconNums();
			// Sums getAddCount over the icon entries for the item line, e.g. entries adding 2 and
			// 3 give ebank_add_count_success formatted with 5; a null config or empty list sets
			// isLeast instead.
			if (iconNums != null && iconNums.size() > 0) {
				int count = 0;
				for (BankImportIconNum bankImportIconNum : iconNums) {
					count += bankImportIconNum.getAddCount();
				}
				msgbuffer = new StringBuffer();
				msgbuffer.append(context.getResources().getString(R.string.ebank_add_count_success, count));
			} else {
				isLeast = true;
			}
		} else {
			isLeast = true;
		}
		ButtonDialog buttonDialog = new ButtonDialog(context);
		buttonDialog.setTitleText(context.getResources().getString(R.string.ebank_all_data_is_ok));
		String msgText = context.getResources().getString(R.string.ebank_forward_2_home_page);
		String failStr = context.getResources().getString(R.string.get_data_timeout_retry);
		String tipNotice = context.getResources().getString(R.string.ebank_look_about_mobile_data);
		int bankId = task.getBankId();
		// Bank ids 61, 62 and 63 get the masked-card message plus the mobile-data notice; other
		// ids get the task's decrypted extra text followed by the success and home-page strings.
		if (bankId == 61 || bankId == 62 || bankId == 63) {
			cardNumber = StringFormatUtil.nullToEmpty(cardNumber);
			String lastDigits = cardNumber;
			if (cardNumber != null && cardNumber.length() >= 4) {
				lastDigits = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
			}
			String text = msg;
			if (!StringFormatUtil.nullToEmpty(msg).contains(StringFormatUtil.nullToEmpty(maskPrefix))) {
				text = StringFormatUtil.nullToEmpty(maskPrefix) + lastDigits + StringFormatUtil.nullToEmpty(msg);
			}
			buttonDialog.setMessageText(text + tipNotice);
		} else {
			buttonDialog.setMessageText(task.getDecryptedExtra() + context.getResources().getString(R.string.ebank_all_data_is_ok) + msgText);
		}
		buttonDialog.setItemText(msgbuffer.toString());
		buttonDialog.setLeftButtonText(R.string.cancel);
		buttonDialog.setRightButtonText(R.string.ok);
		// Must follow the calls above, since the retry form replaces their title, message and
		// right button text; the message falls back to the timeout text when the state message is
		// empty.
		if (isLeast) {
			buttonDialog.setTitle(R.string.imported_complete_no_failed);
			buttonDialog.setMessageText(TextUtils.isEmpty(msgstr) ? failStr : msgstr);
			buttonDialog.setRightButtonText(R.string.retry);
		}
		buttonDialog.setLeftButtonListener(new DismissClickListener(this, buttonDialog));
		buttonDialog.setRightButtonListener(new ImportDialogListener(this, buttonDialog, isLeast, task));
		buttonDialog.show();
	}

	/**
	 * Does nothing for a null config; otherwise the loading dialog is closed first, and the result
	 * dialog is built only when a context is set.
	 */
	protected final void showLoginResult(BankImportTask task, BankImportStateConfig config) {
		if (config != null) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// True only for state 23 with error code 0, the layout whose left button opens help
			// and whose right button is a plain OK; otherwise left cancels through
			// ErrorDialogCancelListener and right reads retry.
			boolean hasRetry = false;
			int code = config.getState();
			String info = config.getStateMsg();
			if (context == null) {
				return;
			}
			ButtonDialog buttonDialog = new ButtonDialog(context);
			int title = R.string.imported_failed;
			// For state 23 the title is login failed. Error code 0 adds a view-error button and
			// turns the right button into a single OK. Error code 2 shows the error-report control
			// and wires its listener. Any other state hides both error controls.
			if (code == 23) {
				BankImportError error = config.getError();
				if (error != null) {
					int code2 = error.getErrorCode();
					LoginFailHelpClickListener helpClickListener = new LoginFailHelpClickListener(this, buttonDialog, code2, config.getBankId(), info);
					if (code2 == 0) {
						buttonDialog.setLeftButtonText(R.string.viewerror);
						buttonDialog.setLeftButtonListener(helpClickListener);
						hasRetry = true;
						title = R.string.logined_failed;
					} else {
						if (code2 == 2) {
							buttonDialog.showErrorReport();
							buttonDialog.setErrorReportListener(helpClickListener);
						}
						title = R.string.logined_failed;
					}
				} else {
					title = R.string.logined_failed;
				}
			} else {
				buttonDialog.hideErrorCommon();
				buttonDialog.hideErrorReport();
			}
			buttonDialog.setTitle(title);
			// Same masking as sendImportStatus: the prefix and last four digits go in front of a
			// state message that lacks maskPrefix.
			cardNumber = StringFormatUtil.nullToEmpty(cardNumber);
			String lastDigits = cardNumber;
			if (cardNumber != null && cardNumber.length() >= 4) {
				lastDigits = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
			}
			String text = info;
			if (!StringFormatUtil.nullToEmpty(info).contains(StringFormatUtil.nullToEmpty(maskPrefix))) {
				text = StringFormatUtil.nullToEmpty(maskPrefix) + lastDigits + StringFormatUtil.nullToEmpty(info);
			}
			buttonDialog.setMessageText(text);
			if (hasRetry) {
				buttonDialog.setRightButtonText(R.string.ok);
			} else {
				buttonDialog.setLeftButtonText(R.string.cancel);
				buttonDialog.setLeftButtonListener(new ErrorDialogCancelListener(this, buttonDialog, task));
				buttonDialog.setRightButtonText(R.string.retry);
			}
			// RetryClickListener is bound in both layouts and receives hasRetry.
			buttonDialog.setRightButtonListener(new RetryClickListener(this, buttonDialog, hasRetry, task));
			buttonDialog.show();
		}
	}

	/**
	 * Without a callback the text is broadcast as an unfinished status; with one, the single
	 * loading dialog is reused and its confirm listener rebound to this task on each call; with a
	 * callback but no context nothing happens.
	 */
	protected final void showWaitDialog(String text, BankImportTask task) {
		if (!hasListener) {
			sendImportStatus(text, false, false, false);
		} else if (context != null) {
			if (loadingDialog == null) {
				loadingDialog = new ImportDialog(context);
			}
			loadingDialog.setConfirmListener(new ConfirmClickListener(this, task));
			loadingDialog.setMessage(text);
			loadingDialog.show();
		}
	}

	/**
	 * start the task to init
	 * 
	 * @param userName
	 * @param password
	 * @param maskPrefix
	 * @param cardNumber
	 * @param bankType
	 * @param loginMode
	 * @param extraParam
	 */
	public final void startLoginTask(String userName, String password, String maskPrefix, String cardNumber, int bankType, int loginMode, String extraParam) {
		importMode = 2;
		this.maskPrefix = maskPrefix;
		this.cardNumber = cardNumber;
		this.bankType = bankType;
		this.loginMode = loginMode;
		this.extraParam = extraParam;
		// BankConfigFetchTask receives card details and credentials as one Object array in this
		// fixed order; the fields set above let later dialogs mask the card number.
		new BankConfigFetchTask(this).execute(new Object[] { bankType, loginMode, cardNumber, extraParam, userName, password });
	}

	public final void startImport(String accountName, String accountPwd, String verifyCode, String codeFromBank, String providerId, String token, String maskPrefix, String cardNumber) {
		importMode = 0;
		this.bankName = token;
		this.accountNo = verifyCode;
		this.maskPrefix = maskPrefix;
		this.cardNumber = cardNumber;
		// Everything below runs only when EbankImportRegistry accepts this manager; a refused call
		// still leaves the fields above updated.
		if (EbankImportRegistry.getInstance().addTask(context, this)) {
			// Clears stale countdowns and polls, then resets the loading dialog's confirming state
			// before the new run.
			cancelTasks();
			if (loadingDialog != null) {
				loadingDialog.setConfirming(false);
			}
			// With a callback the user sees the wait dialog and the screen is kept on; without one
			// the start text is broadcast with the finish and leftchanged flags set.
			if (hasListener) {
				showWaitDialog(context.getResources().getString(R.string.add_ebank_start_import), null);
				acquireWakeLock();
			} else {
				sendImportStatus(context.getResources().getString(R.string.add_ebank_start_import), true, false, true);
			}
			// LoginTask reads its arguments by position; the last slot is null here, where
			// startImportSecondary passes its extra value.
			new LoginTask(this).execute(new String[] { verifyCode, codeFromBank, providerId, token, accountName, accountPwd, null });
		}
	}

	public final String getBankName() {
		return bankName;
	}

	public final void startSmsLogin(String providerId) {
		new AccountInfoTask(this, providerId).execute(new Void[0]);
	}

	/**
	 * Same flow as startImport with importMode 1 and an extra login value, but cardNumber keeps
	 * its previous value for message masking.
	 */
	public final void startImportSecondary(String accountName, String accountPwd, String verifyCode, String codeFromBank, String providerId, String token, String extra, String maskPrefix) {
		EbankImportRegistry registry = EbankImportRegistry.getInstance();
		importMode = 1;
		this.bankName = token;
		this.accountNo = verifyCode;
		this.maskPrefix = maskPrefix;
		if (registry.addTask(context, this)) {
			cancelTasks();
			if (loadingDialog != null) {
				loadingDialog.setConfirming(false);
			}
			if (hasListener) {
				showWaitDialog(context.getResources().getString(R.string.add_ebank_start_import), null);
				acquireWakeLock();
			} else {
				sendImportStatus(context.getResources().getString(R.string.add_ebank_start_import), true, false, true);
			}
			new LoginTask(this).execute(new String[] { verifyCode, codeFromBank, providerId, token, accountName, accountPwd, extra });
		}
	}

	public final void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * start the sms login task unless the session has started
	 * 
	 * @param providerId
	 *            the id to import
	 */
	public final void startQueryIfNotStarted(String providerId) {
		if (!sessionStarted) {
			startSmsLogin(providerId);
		}
	}

	/**
	 * clear the dialog, but don't clear the session
	 */
	public final void dismissDialogs() {
		// verifyDialog is dropped so showVerifyDialog builds a fresh one next time, while
		// loadingDialog is kept for reuse; a verify dialog that exists but is not showing is
		// neither dismissed nor dropped.
		if (verifyDialog != null && verifyDialog.isShowing()) {
			verifyDialog.dismiss();
			verifyDialog = null;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public final void releaseWakeLock() {
		// Does nothing once release or cancelAll have dropped the lock.
		if (wakeLock != null)
			wakeLock.release();
	}

	/**
	 * clear the dialog and session
	 */
	public final void release() {
		// Differs from cancelAll only by leaving a session that still isNeedsInput running; the
		// lock is released and dropped here, so the releaseWakeLock call at the end has nothing
		// left to do.
		cancelTasks();
		if (session != null && !session.isNeedsInput()) {
			session.cancel2();
		}
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		cancelLoadTask();
		dismissDialogs();
		releaseWakeLock();
	}

	/**
	 * cancel all action
	 */
	public final void cancelAll() {
		cancelTasks();
		if (session != null) {
			session.cancel2();
		}
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		cancelLoadTask();
		dismissDialogs();
		releaseWakeLock();
	}

	/**
	 * cancel the countdown and tasks to fetch or check the result
	 */
	public final void cancelTasks() {
		// Removes only the input countdown; the SMS resend countdown stays until cancelCountdown.
		// Resetting countdown to 0 leaves canResendCode depending on readyToImport alone.
		verifyHandler.removeMessages(COUNTDOWN_MSG_WHAT);
		this.countdown = 0;
		if (pollTask != null) {
			pollTask.cancel();
		}
		if (statusTask != null) {
			statusTask.cancel();
		}
	}

	public final void cancelCountdown() {
		verifyHandler.removeMessages(SMS_PASS_MSG_WHAT);
	}

	public final boolean canResendCode() {
		// For example, countdown 0 with readyToImport true allows a resend, while countdown 12
		// does not.
		return countdown <= 0 && readyToImport;
	}

	public final boolean isVerifyDisabled() {
		return !verifyEnabled;
	}

	public final boolean isSessionStarted() {
		return sessionStarted;
	}
}
