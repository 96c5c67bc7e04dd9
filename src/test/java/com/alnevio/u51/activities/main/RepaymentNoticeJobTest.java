package com.alnevio.u51.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alnevio.u51.alarm.RepaymentNotifyReceiver;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A repayment alarm posts its notification, and the notification opens the bill on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RepaymentNoticeJobTest {

    @Test
    public void alarmPostsANoticeThatOpensTheBill() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        String name = "notice" + System.nanoTime() % 100000000;
        UserApi.register(context, name, "secret1", null, "1.0");
        AppDataHolder.getInstance().setProfile(UserApi.login(context, name, "secret1").getUserInfo());

        Intent alarm = new Intent().putExtra("ub_id", 7L).putExtra("type", 1).putExtra("bank_id", 3)
                .putExtra("alarm_title", "还款提醒").putExtra("alarm_content", "房贷 今天到期");
        new RepaymentNotifyReceiver().onReceive(context, alarm);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("hand_bill_detail"));
    }
}
