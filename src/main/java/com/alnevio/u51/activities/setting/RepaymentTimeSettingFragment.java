/*
 * Shows and edits the repayment reminder settings: a master on/off switch, how many days ahead to
 * remind, and the time of day. The values live in AlarmPrefs; onCreateView wires the rows and
 * calls the three update methods to draw the current state. Row taps open a single-choice dialog
 * or a TimePickerDialog whose listeners are given this fragment, while the switch tap writes the
 * flag directly and has AlarmScheduler reschedule reminders.
 */
package com.alnevio.u51.activities.setting;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.alarm.AlarmScheduler;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.RemindDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.AlarmPrefs;
import com.alnevio.u51.data.prefs.PrefsHelper;
import com.alnevio.u51.widget.TitleLayout;

public class RepaymentTimeSettingFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    
    private TextView daysBeforeState;
    
    private TextView dayTimeState;
    
    private ImageView switcherView;
    
    /**
     * Filled in onCreateView from the profile's user id, or set empty when there is no profile,
     * and passed to the AlarmScheduler calls.
     */
    String remindTime;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_repayment_time_setting, null);
		TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Repayment);
		titleLayout.setTitle(R.string.setting_repayment_setting);
		titleLayout.setLeftIcon(R.drawable.icon_back);
		titleLayout.getLeftContainer().setOnClickListener(new RepaymentTimeClickListener(this));

		rootView.findViewById(R.id.RelativeLayout_Setting_Repayment_Daysbefore).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_Setting_Repayment_DayTime).setOnClickListener(this);
		daysBeforeState = (TextView) rootView.findViewById(R.id.TextView_Setting_Repayment_Daysbefore_State);
		dayTimeState = (TextView) rootView.findViewById(R.id.TextView_Setting_Repayment_DayTime_State);
		switcherView = (ImageView) rootView.findViewById(R.id.ImageView_Setting_Repayment_Switcher);
		switcherView.setOnClickListener(this);
		UserInfo profile = AppDataHolder.getInstance().getProfile();
		// Must be set before updateDayTime runs below, because that method may pass it to
		// defaultMorningTime.
		remindTime = null != profile ? profile.getUserId() : "";
		updateSwitcher();
		updateDaysBefore();
		updateDayTime();
		return rootView;
	}
	
	private void updateSwitcher() {
		boolean notifySwitchOn = AlarmPrefs.isNotifySwitchOn(getActivity());
		if (!notifySwitchOn) {
			switcherView.setImageResource(R.drawable.bank_refresh_off);
		} else {
			switcherView.setImageResource(R.drawable.bank_refresh_on);
		}
	}
	
	final void updateDaysBefore() {
		int daysBefore = AlarmPrefs.getNotifyBeforeDays(getActivity());
		// Zero days is shown as closed; any other count is formatted, so 3 goes into the
		// how_many_days string.
		if (daysBefore == 0) {
			daysBeforeState.setText(R.string.close);
		} else {
			daysBeforeState.setText(getString(R.string.how_many_days, daysBefore));
		}
	}
	
	final void updateDayTime() {
		String dayTime = AlarmPrefs.getNotifyDayTime(getActivity());
		// The literal 00:00 means the time-of-day reminder is off and shows as closed.
		if ("00:00".equals(dayTime)) {
			dayTimeState.setText(R.string.close);
		} else {
			int[] time = AlarmScheduler.parseTimeOfDay(dayTime);
			// A time that cannot be parsed falls back to the default morning time.
			if (time == null) {
				time = AlarmScheduler.defaultMorningTime(remindTime);
			}
			int hour = time[0];
			int minute = time[1];
			// Pads hour and minute to two digits, so hour 9 and minute 5 become 09:05.
			StringBuffer sb = new StringBuffer();
			if (hour < 10) {
				sb.append("0");
			}
			sb.append(hour).append(":");
			
			if (minute < 10) {
				sb.append("0");
			}
			sb.append(minute);

			dayTimeState.setText(sb.toString());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.RelativeLayout_Setting_Repayment_Daysbefore) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.title_select_before_days);
			String[] entries = new String[] {
					"1天", "2天", "3天", "4天", "5天",
					"6天", "7天", "8天", "9天", "10天"
			};
			
			int daysBefore = AlarmPrefs.getNotifyBeforeDays(getActivity());
			
			// The saved count starts at 1 and the list index at 0, so 3 days checks index 2; a
			// saved 0 gives -1, which leaves no item checked.
			builder.setSingleChoiceItems(entries, daysBefore - 1, new RepaymentDaysDialogListener(this));
			
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} else if (v.getId() == R.id.RelativeLayout_Setting_Repayment_DayTime) {
			String dayTime = AlarmPrefs.getNotifyDayTime(getActivity());
			// The picker opens on the saved time, or on the default when it cannot be parsed; true
			// selects 24-hour mode.
			int[] time = AlarmScheduler.parseTimeOfDay(dayTime);
			if (time == null) {
				time = AlarmScheduler.defaultMorningTime(remindTime);
			}
			new TimePickerDialog(getActivity(), new RepaymentTimeSetListener(this), time[0], time[1], true).show();
		} else if (v.getId() == R.id.ImageView_Setting_Repayment_Switcher) {
			//switch on or off
			boolean notifySwitchOn = AlarmPrefs.isNotifySwitchOn(getActivity());
			// The old flag is read first, then reminders are rescheduled from storage, then the
			// flipped value is written.
			rescheduleAlarm();
			// Stores the flipped flag under the alarm_time_setting and notify_switcher names.
			PrefsHelper.putBoolean2(getActivity(), "alarm_time_setting", "notify_switcher", !notifySwitchOn);
			updateSwitcher();
			//If the switch is open, update the alarms
			if (!notifySwitchOn) {
				// Only when switching on (old value false) are reminders rebuilt from the current
				// bill and account lists.
				AppDataHolder dataHolder = AppDataHolder.getInstance();
				AlarmScheduler.refreshReminders(getActivity(), remindTime,
						dataHolder.getBillList(), dataHolder.getAccountList());
			}
		}
	}
	
	/**
	 * 按数据库中的提醒重新设置所有提醒
	 */
	final void rescheduleAlarm() {
		// Reads every stored reminder from RemindDao and hands them all to AlarmScheduler in one
		// call; getActivity must not be null here.
		Context context = getActivity().getApplicationContext();
		AlarmScheduler.scheduleReminders(context, RemindDao.findAllReminds(context));
	}
}
