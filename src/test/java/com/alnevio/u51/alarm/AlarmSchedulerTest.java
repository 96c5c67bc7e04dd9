package com.alnevio.u51.alarm;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Repayment reminders: one alarm a day from the set days before the due date up to it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    private LoanRecord card(String dueDate, double rmb) {
        CreditCardDetail detail = new CreditCardDetail();
        detail.setRepayDay(0);
        detail.setInterestRate(rmb);
        detail.setHolderName(dueDate + " 00:00:00");
        detail.setIssuer("1234");
        LoanRecord card = new LoanRecord();
        card.setStartTime(11);
        card.setType(3);
        card.setCode("招商银行");
        card.setDetail(detail);
        return card;
    }

    private List<Long> scheduledTimes() {
        List<Long> times = new ArrayList<Long>();
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            times.add(alarm.triggerAtTime);
        }
        return times;
    }

    @Test
    public void aJanuaryDueDateGetsAlarmsAtTheSetTimeOnItsLastDays() {
        context.getSharedPreferences("alarm_time_setting", 0).edit()
                .putInt("notify_before_days", 2).putString("notify_day_time", "10:30").commit();
        Calendar due = Calendar.getInstance();
        due.set(due.get(Calendar.YEAR) + 1, Calendar.JANUARY, 10, 10, 30, 0);
        due.set(Calendar.MILLISECOND, 0);
        String date = String.format("%tF", due);

        AlarmScheduler.updateCardReminder(context, "k", card(date, 1200.5));

        List<Long> expected = new ArrayList<Long>();
        for (int i = 0; i <= 2; i++) {
            Calendar day = (Calendar) due.clone();
            day.add(Calendar.DATE, -i);
            expected.add(day.getTimeInMillis() / 1000);
        }
        List<Long> times = new ArrayList<Long>();
        for (long time : scheduledTimes()) {
            times.add(time / 1000);
        }
        assertTrue(times + " vs " + expected, times.containsAll(expected) && times.size() == 3);
        Intent intent = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(RepaymentNotifyReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("bank_id", 0));
        assertTrue(intent.getStringExtra("alarm_content"),
                intent.getStringExtra("alarm_content").contains("招商银行 尾号1234")
                        && intent.getStringExtra("alarm_content").contains("1200.50"));
    }

    @Test
    public void aCardWithNothingToRepayOrAnAutomaticRepaymentGetsNoAlarm() {
        AlarmScheduler.updateCardReminder(context, "k", card("2099-01-10", 0));
        LoanRecord automatic = card("2099-01-10", 100);
        automatic.getDetail().setRepayDay(1);
        AlarmScheduler.updateCardReminder(context, "k", automatic);
        assertEquals(0, scheduledTimes().size());
    }
}
