/*
 * Handles the repayment alarms set by AlarmScheduler. It copies the extras into fields and, if
 * notifications are still enabled, posts a notification with the bank's icon, the stored title and
 * message, and a tap URI carrying ubId and type. showNotification reads the fields that onReceive
 * has just written, so it must run after them. Missing extras become 0 or null.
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
import com.alnevio.u51.data.BankIconMapper;
import com.alnevio.u51.data.prefs.AlarmPrefs;

public class RepaymentNotifyReceiver extends BroadcastReceiver {
	private long ubId;
	private int bankId;
	private int type;
	private String alarmTitle;
	private String alarmContent;

	@Override
	public void onReceive(Context context, Intent intent) {
		ubId = intent.getLongExtra("ub_id", 0);
		bankId = intent.getIntExtra("bank_id", 0);
		type = intent.getIntExtra("type", 0);
		alarmTitle = intent.getStringExtra("alarm_title");
		alarmContent = intent.getStringExtra("alarm_content");
		
		// The switch is checked again at delivery, so turning notifications off after scheduling
		// suppresses alarms that are already set.
		if (AlarmPrefs.isNotifySwitchOn(context)) {
			this.showNotification(context, bankId, alarmTitle, alarmContent);
		}
	}
	
	private void showNotification(final Context context, int id, 
			final String title, final String msg) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// A bank the mapper has no specific icon for falls back to the launcher icon. Product
		// reminders always send bank id 0.
		int icon = BankIconMapper.getBankIcon(id);
		if (icon == R.drawable.bank_icon_default) {
			icon = R.drawable.ic_launcher;
		}
		
		long current = System.currentTimeMillis();
		Intent i = new Intent();
		i.setData(Uri.parse("u51://startapp?sourceId=notify&ubId="+ubId+"&type="+type));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A time-based id keeps reminders for different days as separate notifications.
		int ud = (current + "").hashCode();
		
		PendingIntent p = PendingIntent.getActivity(context, ud, i, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Notification notify = null;
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
	    builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setTicker(msg);
        
		builder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(msg)
                .setSummaryText("U51钱管家"));
		builder.setContentIntent(p);
		notify = builder.build();
		
		nm.notify(ud, notify);
	}
}
