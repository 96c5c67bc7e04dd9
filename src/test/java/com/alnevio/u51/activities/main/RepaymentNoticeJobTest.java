package com.alnevio.u51.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alnevio.u51.alarm.RepaymentNotifyReceiver;
import com.alnevio.u51.alert.ManualAlertApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill.ProductItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A repayment alarm posts its notification, and the notification opens the bill on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RepaymentNoticeJobTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void alarmPostsANoticeThatOpensTheBill() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserInfo user = MainScreens.signIn("notice");
        String due = String.format("%tF", System.currentTimeMillis() + 3L * 24 * 3600 * 1000);
        ManualAlertApi.addManualAlert(user.getUserId(), user.getToken(), "房贷", 1, 2, 2000, 12, due, 1, "");
        MainScreens.open(null);
        MainScreens.waitUntil(() -> AppDataHolder.getInstance().getAccountList() != null
                && !AppDataHolder.getInstance().getAccountList().isEmpty());
        ProductItem bill = (ProductItem) AppDataHolder.getInstance().getAccountList().get(0);

        Intent alarm = new Intent().putExtra("ub_id", bill.getId()).putExtra("type", 1).putExtra("bank_id", 3)
                .putExtra("alarm_title", "还款提醒").putExtra("alarm_content", "房贷 今天到期");
        new RepaymentNotifyReceiver().onReceive(context, alarm);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();

        MainActivity activity = MainScreens.open(open);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("hand_bill_detail").isVisible());
    }
}
