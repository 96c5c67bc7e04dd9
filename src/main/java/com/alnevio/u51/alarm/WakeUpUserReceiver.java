/*
 * When the wake-up alarm fires, counts the user's banks, unpaid bill alerts, and bill lines from
 * two stores. Only when all four counts are zero does it post a notification, whose text depends
 * on whether a current user key exists. Unlike ActivateUserReceiver it does not reschedule, so
 * each scheduleWakeUp call yields at most one notification.
 */
package com.alnevio.u51.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.alnevio.u51.R;
import com.alnevio.u51.data.db.dao.BillAlertDao;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.db.bill2.BillLineStore;
import com.alnevio.u51.data.db.card2.UserBankDao;
import com.alnevio.u51.util.StringFormatUtil;

public class WakeUpUserReceiver extends BroadcastReceiver {
	private String title,content;
	@Override
	public void onReceive(Context context, Intent i) {
		
		int banks = UserBankDao.countUserBanks(context);
		int alerts = BillAlertDao.countUnpaidAlerts(context, null);
		int lines = BillLineStore.countLines(context);
		// This BillLineStore is the one in the alipay dao package. It is fully qualified because
		// its name clashes with the imported bill2 store.
		int line = com.alnevio.u51.data.db.dao.alipay.BillLineStore.countBillLines(context);
		
		if(banks == 0 && alerts == 0 && lines ==0 && line==0){
			
			title="U51钱管家";
		
			// A blank user key gives the registration prompt; otherwise the prompt asks the user
			// to import bank, Alipay or email bills.
			if(StringFormatUtil.isBlank(UserInfoDao.getCurrentUserKey(context))) {
				content = "U51钱管家注册安装已经三天，还未注册？";
			}else {
				content = "U51钱管家账号注册已三天，还未导入银行账户、支付宝账户、邮箱账单？";
			}

			
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			
			long current = System.currentTimeMillis();
			Intent intent = new Intent();
			intent.setData(Uri.parse("u51://startapp?sourceId=wakupuser"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The current time's string hash serves as both the request code and the notification
			// id.
			int id = (current + "").hashCode();
			
			PendingIntent p = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			Notification notify = null;
	
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		    builder.setPriority(NotificationCompat.PRIORITY_MAX);
	        builder.setSmallIcon(R.drawable.ic_launcher)
	                .setContentTitle(title)
	                .setContentText(content)
	                .setAutoCancel(true)
	                .setDefaults(Notification.DEFAULT_ALL)
	                .setTicker(content);
	        
			builder.setStyle(new NotificationCompat.BigTextStyle()
	                .bigText(content)
	                .setSummaryText("U51钱管家"));
			builder.setContentIntent(p);
			notify = builder.build();
			nm.notify(id, notify);
		}
	}
}
