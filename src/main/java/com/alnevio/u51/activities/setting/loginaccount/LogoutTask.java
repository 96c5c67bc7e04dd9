/*
 * Logs the user out by wiping local user data on a background thread and then returning to the
 * first page. doInBackground deletes the rows behind a list of content URIs, resets
 * gesture-password and refresh-time preferences, clears cached login state and the safe-box
 * directory, reschedules reminders, cancels the wake-up alarm and stops the push service.
 * onPreExecute and onPostExecute report start and end to an optional LogoutListener. onPostExecute
 * also stops bank refresh, email import and online-bank work, clears AppDataHolder, starts
 * FirstPageActivity and posts a logout event. The constructor's Activity serves as context
 * throughout.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.alnevio.u51.activities.safebox.util.SafeBoxFiles;
import com.alnevio.u51.activities.splash.FirstPageActivity;
import com.alnevio.u51.alarm.AlarmScheduler;
import com.alnevio.u51.emailimport.EmailImportManager;
import com.alnevio.u51.bank.refresh.BankRefreshManager;
import com.alnevio.u51.bank.refresh.EbankTaskManager;
import com.alnevio.u51.bank.refresh.EbankImportRegistry;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.db.dao.RemindDao;
import com.alnevio.u51.data.db.schema.BankContract;
import com.alnevio.u51.data.db.schema.BankServiceExtContract;
import com.alnevio.u51.data.db.schema.BankServiceExtNewContract;
import com.alnevio.u51.data.db.schema.BillStageContract;
import com.alnevio.u51.data.db.schema.CategoryContract;
import com.alnevio.u51.data.db.schema.MailAccountContract;
import com.alnevio.u51.data.db.schema.MailBillRecordContract;
import com.alnevio.u51.data.db.schema.SafeboxCardContract;
import com.alnevio.u51.data.db.schema.ShoppingSheetNewContract;
import com.alnevio.u51.data.db.schema.SysMasterContract;
import com.alnevio.u51.data.db.schema.UserBankAccountContract;
import com.alnevio.u51.data.db.alipay.AlipayBill;
import com.alnevio.u51.data.db.alipay.AlipayBillLine;
import com.alnevio.u51.data.db.bankimport.BankImportAll;
import com.alnevio.u51.data.db.bill.Bill;
import com.alnevio.u51.data.db.bill.BillReturn;
import com.alnevio.u51.data.db.bill.CreditSurplus;
import com.alnevio.u51.data.db.bill.UserBank;
import com.alnevio.u51.data.db.bill.UserCard;
import com.alnevio.u51.data.db.cash.Cash;
import com.alnevio.u51.data.db.debit.DebtBill;
import com.alnevio.u51.data.db.debit.DebtBillLine;
import com.alnevio.u51.data.db.handinput.HandInputBill;
import com.alnevio.u51.data.db.handinput.HandInputShoppingSheet;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.data.prefs.CommonPrefs;
import com.alnevio.u51.data.prefs.PrefsHelper;
import com.igexin.sdk.PushManager;

import java.util.List;

/**
 * 登出后台task
 */
public final class LogoutTask extends BackgroundTask {

	/**
	 * activity
	 */
	private Activity activity;
	
	/**
	 * 监听器
	 */
	private LogoutListener logoutListener;
	
	/**
	 * LogoutTask构造函数
	 * @param currentActivity this
	 */
	public LogoutTask(Activity currentActivity){
		this.activity = currentActivity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// A null activity skips all cleanup, and the task returns null.
		if(activity != null) {
			//清除数据库中当前用户的所有数据
			Context context = activity.getApplicationContext();
			if(context != null){
			    ContentResolver localContentResolver = context.getContentResolver();
			    // Null selection and arguments ask each provider, by ContentResolver convention,
			    // to remove all rows, so each listed table is emptied.
			    localContentResolver.delete(SysMasterContract.CONTENT_URI, null, null);
			    localContentResolver.delete(BankContract.CONTENT_URI, null, null);
			    localContentResolver.delete(MailAccountContract.CONTENT_URI, null, null);
			    localContentResolver.delete(UserBankAccountContract.CONTENT_URI, null, null);
			    localContentResolver.delete(BankServiceExtContract.CONTENT_URI, null, null);
			    localContentResolver.delete(MailBillRecordContract.CONTENT_URI, null, null);
			    localContentResolver.delete(HandInputBill.CONTENT_URI, null, null);
			    localContentResolver.delete(HandInputShoppingSheet.CONTENT_URI, null, null);
			    localContentResolver.delete(SafeboxCardContract.CONTENT_URI, null, null);
			    localContentResolver.delete(UserBank.contentUri, null, null);
			    localContentResolver.delete(Bill.contentUri, null, null);
			    localContentResolver.delete(BillReturn.contentUri, null, null);
			    localContentResolver.delete(CategoryContract.CONTENT_URI, null, null);
			    localContentResolver.delete(BankServiceExtNewContract.CONTENT_URI, null, null);
			    localContentResolver.delete(ShoppingSheetNewContract.CONTENT_URI, null, null);
			    localContentResolver.delete(DebtBillLine.contentUri, null, null);
			    localContentResolver.delete(DebtBill.contentUri, null, null);
			    localContentResolver.delete(AlipayBillLine.contentUri, null, null);
			    localContentResolver.delete(AlipayBill.contentUri, null, null);
			    localContentResolver.delete(CreditSurplus.contentUri, null, null);
			    localContentResolver.delete(Cash.contentUri, null, null);
			    localContentResolver.delete(BillStageContract.CONTENT_URI, null, null);
			    localContentResolver.delete(BankImportAll.contentUri, null, null);
			    localContentResolver.delete(UserCard.contentUri, null, null);
			}
			//退出登录后清除手势密码
			AccountPrefs.saveGesturePwd(activity, "");
			AccountPrefs.setOpenAppGesture(activity.getApplicationContext(), true);
			AccountPrefs.setOpenAppGesture(activity.getApplicationContext(), true);
			PrefsHelper.putBoolean2(activity.getApplicationContext(),"account", "is_show_gesture", false);
            //清除各账户手动刷新的时间数据
            context = activity;
            // Each of these four preference files is emptied with commit, which writes
            // synchronously; that is acceptable here because this runs off the UI thread.
            context.getSharedPreferences("account_detail_refresh_time", Context.MODE_PRIVATE).edit().clear().commit();
            context.getSharedPreferences("REFRESH_ALL_ACCOUNT", Context.MODE_PRIVATE).edit().clear().commit();
            context.getSharedPreferences("refresh_bank_account", Context.MODE_PRIVATE).edit().clear().commit();
            context.getSharedPreferences("last_time_refresh_all", Context.MODE_PRIVATE).edit().clear().commit();
            
            //清除登录状态缓存数据
            CommonPrefs.saveInitDataFlag(context, false);
            CommonPrefs.setEnvHintShown(context, false);
            new UserDataCache(activity.getApplicationContext()).clearAll();
            
            //金融界数据获取设为false
            CommonPrefs.setFirstDownloadFinance(activity, false);
            
            //清理保险箱
			SafeBoxFiles.deleteFile(SafeBoxFiles.safeBoxDir);
			
			//退出登录后，重置所有提醒
			List reminds = RemindDao.findAllReminds(
			        activity.getApplicationContext());
			// Runs after the table deletes, so the reminds just read reflect the database as those
			// deletes left it; that list is what the scheduler gets.
			AlarmScheduler.scheduleReminders(
			        activity.getApplicationContext(), reminds);
			
			//关闭账单唤醒
			AlarmScheduler.cancelWakeUp(activity.getApplicationContext());
			
			//关闭个推
			PushManager.getInstance().stopService(activity);
		}
		// Always null; onPostExecute casts it to Void, which succeeds for null.
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The listener must be set before execute for onLogoutStart to fire, since this runs at
		// the start of execution.
		if (logoutListener != null) {
			logoutListener.onLogoutStart();
		}
	}

	/**
	 * 设置logoutListener
	 * @param listener 监听器
	 */
	public void setLogoutListener(LogoutListener listener) {
		// Optional; with none set, both the start and end notifications are skipped.
		this.logoutListener = listener;
	}
	
	/**
	 * 退出登录
	 */
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((Void)result);
		// The listener hears onLogoutEnd before the managers below are stopped and before the
		// first page is requested.
		if (logoutListener != null) {
			logoutListener.onLogoutEnd();
		}
		
		// Background managers are stopped and caches cleared here on the UI thread, after the data
		// they used has been deleted.
		BankRefreshManager.getInstance(activity).stopRefresh();
		//清空邮箱写缓存
		EmailImportManager.getInstance(activity).release();
		//清空网银
		EbankTaskManager.getInstance(activity).cancelAll();
		EbankImportRegistry.getInstance().clearTasks();
		AppDataHolder.getInstance().clear();
		
		// FirstPageActivity is started from the current activity with no extra flags; this task
		// does not finish the current activity itself.
		Intent intent = new Intent();	
		intent.setClass(activity, FirstPageActivity.class);
		activity.startActivity(intent);	
		// Event code 5 with the string logout is posted last, after the first page has been
		// requested.
		AppDataHolder.getInstance().getEventDispatcher().postEvent(5, null, "logout");
	}

}
