/*
 * Choice handler for the reminder-days dialog: it stores the chosen lead time, then updates the
 * fragment's label and rebuilds the reminders from the current bill and account lists.
 */
package com.alnevio.u51.activities.setting;

import android.content.DialogInterface;

import com.alnevio.u51.alarm.AlarmScheduler;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.prefs.PrefsHelper;

final class RepaymentDaysDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final RepaymentTimeSettingFragment fragment;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // rescheduleAlarm runs before the new value is saved, and refreshReminders runs after it.
        dialoginterface.dismiss();
        fragment.rescheduleAlarm();
        // The choice index starts at zero and is stored plus one, so the first item saves 1 day
        // and the third saves 3.
        PrefsHelper.putInt2(fragment.getActivity(), "alarm_time_setting", "notify_before_days", i + 1);
        fragment.updateDaysBefore();
        AppDataHolder appdataholder = AppDataHolder.getInstance();
        AlarmScheduler.refreshReminders(fragment.getActivity(), fragment.remindTime, appdataholder.getBillList(), appdataholder.getAccountList());
    }

    RepaymentDaysDialogListener(RepaymentTimeSettingFragment repaymenttimesettingfragment)
    {
        fragment = repaymenttimesettingfragment;
    }
}
