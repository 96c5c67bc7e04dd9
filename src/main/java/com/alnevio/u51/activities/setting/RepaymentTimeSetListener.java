/*
 * Time-picker callback that saves the chosen reminder time as an HH:mm string, then refreshes the
 * fragment's display and rebuilds the reminders from the bill and account lists.
 */
package com.alnevio.u51.activities.setting;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.alnevio.u51.alarm.AlarmScheduler;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.prefs.PrefsHelper;

final class RepaymentTimeSetListener
    implements TimePickerDialog.OnTimeSetListener
{

    final RepaymentTimeSettingFragment fragment;

    RepaymentTimeSetListener(RepaymentTimeSettingFragment repaymenttimesettingfragment)
    {
        fragment = repaymenttimesettingfragment;
    }

    @Override
    public final void onTimeSet(TimePicker timepicker, int i, int j)
    {
        // rescheduleAlarm is called before the new time is stored, in the same order as in
        // RepaymentDaysDialogListener.
        fragment.rescheduleAlarm();
        StringBuffer stringbuffer = new StringBuffer();
        // Hour and minute are each padded to two digits: 9 and 5 give "09:05", and 21 and 30 give
        // "21:30".
        if(i < 10)
            stringbuffer.append("0");
        stringbuffer.append(i);
        stringbuffer.append(":");
        if(j < 10)
            stringbuffer.append("0");
        StringBuffer stringbuffer1 = stringbuffer.append(j);
        PrefsHelper.putString2(fragment.getActivity(), "alarm_time_setting", "notify_day_time", stringbuffer1.toString());
        fragment.updateDayTime();
        AppDataHolder appdataholder = AppDataHolder.getInstance();
        AlarmScheduler.refreshReminders(fragment.getActivity(), fragment.remindTime, appdataholder.getBillList(), appdataholder.getAccountList());
    }
}
