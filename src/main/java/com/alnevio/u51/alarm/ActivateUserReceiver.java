/*
 * Posts a maximum-priority notification inviting the user back into the app, then calls
 * AlarmScheduler.scheduleActivate, so each delivery arms the next one five days later at 20:20.
 * Tapping the notification opens the app through the u51 startapp URI with sourceId wakupuser.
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

public class ActivateUserReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		long current = System.currentTimeMillis();
		Intent i = new Intent();
		i.setData(Uri.parse("u51://startapp?sourceId=wakupuser"));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The string hash of the current time is used as both the PendingIntent request code and
		// the notification id, so deliveries at different moments normally get separate
		// notifications instead of replacing one another.
		int id = (current + "").hashCode();
		
		PendingIntent p = PendingIntent.getActivity(context, id, i, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Notification notify = null;
		
		final String msg = "打开U51钱管家，自动计算这几天钱花哪了。";
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
	    builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("U51钱管家")
                .setContentText(msg)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setTicker(msg);
        
		builder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(msg)
                .setSummaryText("U51钱管家"));
		builder.setContentIntent(p);
		notify = builder.build();
		nm.notify(id, notify);
        
		//取下一个
		AlarmScheduler.scheduleActivate(context);
	}
}
