/*
 * Schedules and cancels AlarmManager broadcasts for the app's notification receivers. The one-shot
 * wake-up and activation alarms use fixed request codes 10000 and 10001. Repayment alarms repeat
 * per day, for credit cards and hand-input products. buildCardReminder and buildLoanReminder turn
 * a LoanRecord or ProductItem into a SessionInfo: the due date goes in avatar, the title in token,
 * the message in nickname, the owner id in expireTime and the kind in status (0 card, 1 product).
 * scheduleRepaymentAlarms sets one alarm per day from the due date back through the configured
 * days, and cancelRepaymentAlarms rebuilds the same keys to cancel them, so both must derive keys
 * identically.
 */
package com.alnevio.u51.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alnevio.u51.R;
import com.alnevio.u51.data.db.dao.RemindDao;
import com.alnevio.u51.data.db.schema.LocalRemindContract;
import com.alnevio.u51.data.model.SessionInfo;
import com.alnevio.u51.data.model.bill.ProductDetail;
import com.alnevio.u51.data.model.bill.ProductItem;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.prefs.AlarmPrefs;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.StringFormatUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class AlarmScheduler {

	/**
	 * Formats amounts with two decimals, e.g. 1234.5 becomes 1234.50 and 0.5 becomes 0.50.
	 */
	private static DecimalFormat amountFormat = new DecimalFormat("#0.00");
	/**
	 * Parses notify times written as HH:mm, such as 08:30, for parseTimeOfDay.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * 调度唤醒用户提醒
	 * 
	 * @param context
	 */
	public static void scheduleWakeUp(Context context) {
		// 三天后20:00:00提醒
		long alarm = 0;
		// The time of day is reset to 20:00 before adding days, so a call at 22:00 on the 10th
		// still yields 20:00 on the 13th.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH), 20, 0, 0);
		c.add(Calendar.DATE, 3);
		alarm = c.getTimeInMillis();

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setClass(context, WakeUpUserReceiver.class);
		// Request code 10000 and the WakeUpUserReceiver component must match cancelWakeUp, or the
		// cancel will not find this PendingIntent.
		PendingIntent pi = PendingIntent.getBroadcast(context, 10000, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, alarm, pi);
	}

	/**
	 * Deletes the stored reminder rows for the reminder's expireTime and status. If notifications
	 * are on, the day count is positive and the due date parses, it also cancels each daily alarm
	 * from the due date back noticeBeforeDay days. The day range and switch are read now, not from
	 * when the alarms were set.
	 */
	private static void cancelRepaymentAlarms(Context context, SessionInfo s) {
		
		long ub_id = s.getExpireTime();
		int type = s.getStatus();
		
		// 删除提醒记录
		context.getContentResolver().delete(LocalRemindContract.CONTENT_URI,
				"ub_id = " + ub_id + " and type = " + type, null);
		
		if (AlarmPrefs.isNotifySwitchOn(context)) {
			
			int noticeBeforeDay = AlarmPrefs.getNotifyBeforeDays(context);
			
			if (noticeBeforeDay > 0) {
				
				int[] date = DateUtils.parseDateParts(s.getAvatar(), "yyyy-MM-dd");

				if (date != null && date.length == 3) {

					Calendar c = Calendar.getInstance();
					// Calendar months are zero-based, so a parsed month of 3 becomes 2.
					int month = date[1]-1;
					long currentMills = System.currentTimeMillis();
					String time = AlarmPrefs.getNotifyDayTime(context);
							
					// A notify time of 00:00 means scheduleRepaymentAlarms set no alarms, so there
					// is nothing to cancel.
					if (!"00:00".equals(time)) {
						
						en: for (int i = 0; i <= noticeBeforeDay; ++i) {
							// The date is reset on every pass before subtracting i days, so the
							// c.add calls do not accumulate across iterations.
							c.set(date[0], month, date[2], 9, 0, 0);
							c.add(Calendar.DATE, -i);
							
							// 9:00 加 15 小时后仍已过去则停止
							if (c.getTimeInMillis()-currentMills + 15*60*60*1000L < 0) {
								break en;
							}
							int year = c.get(Calendar.YEAR);
							int mon = c.get(Calendar.MONTH);
							int day = c.get(Calendar.DAY_OF_MONTH);
							
							// This must equal the key built in scheduleRepaymentAlarms: its hash
							// is the request code. The month is zero-based and the trailing -9 is
							// fixed whatever hour was configured.
							String key=s.getExpireTime()+"-"+s.getStatus()+"-"+year+"-"+mon+"-"+day+"-9";					
							
							String cancelMessage = "cancel key : "+key;
							int hashCode = key.hashCode();		
							AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
							Intent intent = new Intent();
							intent.setClass(context,RepaymentNotifyReceiver.class);
							// Intent matching ignores extras, so this bare intent with the same
							// request code and component finds the alarm that was set with extras.
							PendingIntent pi = PendingIntent.getBroadcast(context,hashCode, intent,
									PendingIntent.FLAG_UPDATE_CURRENT);
												
							am.cancel(pi);								
						}			
					}
					
				}
			}
		}
		
	}

	/**
	 * 	删除信用卡提醒
	 * @param context
	 */
	public static void cancelCardReminders(Context context, LoanRecord loan) {
		
		// Cards are stored with status 0 and keyed by the card's startTime, matching what
		// buildCardReminder writes into expireTime.
		SessionInfo s = RemindDao.findRemind(context, loan.getStartTime(), 0);

		// With no stored reminder, no alarms were recorded for this card, so nothing is cancelled.
		if (s != null) {
			AlarmScheduler.cancelRepaymentAlarms(context, s);
		}
	}

	/**
	 * 	删除产品回款提醒
	 * @param context
	 */
	public static void cancelLoanReminders(Context context, ProductItem loansSteady) {
		
		// Products are stored with status 1 and keyed by product id, matching buildLoanReminder.
		SessionInfo s = RemindDao.findRemind(context, loansSteady.getId(), 1);
		if (s != null) {
			AlarmScheduler.cancelRepaymentAlarms(context, s);
		}
	}


	/**
	 * Sets one RTC_WAKEUP alarm per day, from the due date back noticeDay days, at the configured
	 * time of day. Days whose alarm time has already passed are skipped.
	 */
	private static void scheduleRepaymentAlarms(Context context, String sub,
			SessionInfo s) {
		if (AlarmPrefs.isNotifySwitchOn(context)) {
			int noticeDay = AlarmPrefs.getNotifyBeforeDays(context);
			if (noticeDay > 0) {
				int[] date = DateUtils.parseDateParts(s.getAvatar(), "yyyy-MM-dd");
				if (date != null && date.length == 3) {
					Calendar c = Calendar.getInstance();
					int month = date[1] - 1;
					long currentMills = System.currentTimeMillis();
					String time = AlarmPrefs.getNotifyDayTime(context);
					if (!"00:00".equals(time)) {
						// If the stored time does not parse, defaultMorningTime derives 9:xx from
						// the last digit of sub.
						int[] hms = AlarmScheduler.parseTimeOfDay(time);
						if (hms == null) {
							hms = defaultMorningTime(sub);
						}
						// i = 0 is the due date itself, so noticeDay 3 gives up to four alarms.
						for (int i = 0; i <= noticeDay; i++) {
							c.set(date[0], month, date[2], hms[0], hms[1], 0);
							String morningMessage = "morning : " + hms[0] + "," + hms[1];
							c.add(Calendar.DATE, -i);
							// Iterations move backward in time, so the first past time ends the
							// loop. For example, at 10:00 with a time of 08:30 on the due date, no
							// alarm is set.
							if (c.getTimeInMillis() - currentMills < 0) {
								break;
							}
							int year = c.get(Calendar.YEAR);
							int mon = c.get(Calendar.MONTH);
							int day = c.get(Calendar.DAY_OF_MONTH);
							// The fixed -9 suffix keeps this key equal to the cancel key even when
							// hms is not 9:00. Year, month and day come from c after the day
							// shift.
							String key = s.getExpireTime() + "-" + s.getStatus() + "-" + year + "-"
									+ mon + "-" + day + "-9";
							String keyMessage = "key : " + key;
							int hashCode = key.hashCode();
							long ubId = s.getExpireTime();
							int bankId = s.getLoginType();
							int type = s.getStatus();
							String alarmTitle = s.getToken();
							String alarmContent = s.getNickname();
							AlarmManager am = (AlarmManager) context
									.getSystemService(Context.ALARM_SERVICE);
							Intent intent = new Intent();
							intent.setClass(context,
									RepaymentNotifyReceiver.class);
							// These extras are what RepaymentNotifyReceiver.onReceive reads back.
							intent.putExtra("bank_id", bankId);
							intent.putExtra("ub_id", ubId);
							intent.putExtra("type", type);
							intent.putExtra("alarm_title", alarmTitle);
							intent.putExtra("alarm_content", alarmContent);
							// Because the request code comes from the key, rescheduling the same
							// reminder day updates the extras and replaces the existing alarm
							// instead of adding a second one.
							PendingIntent pi = PendingIntent.getBroadcast(
									context, hashCode, intent,
									PendingIntent.FLAG_UPDATE_CURRENT);
							am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),
									pi);

						}

					}
				}
			}
		}
	}

	/**
	 * A card that does not qualify (null reminder) changes nothing: existing alarms and rows are
	 * left as they are.
	 */
	public static void updateCardReminder(Context context, String keyPrefix,
			LoanRecord loan) {
		SessionInfo r = buildCardReminder(context, loan);
		if (r != null) {
			scheduleRepaymentAlarms(context, keyPrefix, r);
			RemindDao.saveRemind(context, r);
		}
	}

	/**
	 * Builds reminders for all qualifying cards and products, saves them as one batch, and
	 * schedules alarms for those with a due date. It then cancels the alarms of stored reminders
	 * that RemindDao reports as unflagged. That lookup runs after the save, so it sees this batch.
	 */
	public static void refreshReminders(Context context, String keyPrefix,
			List<LoanRecord> cards, List<ProductItem> loansSteadys) {
		List<SessionInfo> items = null;
		
		if (cards != null && !cards.isEmpty()) {
			for (LoanRecord loan : cards) {
				SessionInfo r = buildCardReminder(context, loan);
				if (r != null) {
					if (items == null) {
						items = new ArrayList<SessionInfo>();
					}
					items.add(r);
				}
			}
		}
		
		if (loansSteadys != null && !loansSteadys.isEmpty()) {
			
			for (ProductItem loansSteady : loansSteadys) {
				SessionInfo r = buildLoanReminder(context, loansSteady);
				if (r != null) {
					if (items == null) {
						items = new ArrayList<SessionInfo>();
					}
					items.add(r);
				}
			}
		}
		
		// items is still null when nothing qualified or both lists were null or empty, and it is
		// passed on as is.
		RemindDao.saveReminds(context, items);

		if (items != null && !items.isEmpty()) {
			String sizeMessage = "size : " + items.size();
			
			for (SessionInfo s : items) {
				if (!StringFormatUtil.isBlank(s.getAvatar())) {
					scheduleRepaymentAlarms(context, keyPrefix, s);
				}
			}
		}

		List<SessionInfo> removeItems = RemindDao.findUnflaggedReminds(context);
		if (removeItems != null && !removeItems.isEmpty()) {

			for (SessionInfo s : removeItems) {
				if (!StringFormatUtil.isBlank(s.getAvatar())) {
					AlarmScheduler.cancelRepaymentAlarms(context, s);
				}
			}
		}
	}

	/**
	 * Cancels the alarms and deletes the stored rows for every given reminder. A null list does
	 * nothing.
	 */
	public static void scheduleReminders(Context context,
			List<SessionInfo> repaymentReminders) {

		if (repaymentReminders != null) {
			for (SessionInfo r : repaymentReminders) {
				AlarmScheduler.cancelRepaymentAlarms(context, r);
			}
		}
	}


	/**
	 * Returns {hour, minute}, e.g. 08:30 gives {8, 30}. Null input or a ParseException returns
	 * null.
	 */
	public static int[] parseTimeOfDay(String time) {
		int[] hms = null;
		if (time != null) {
			try {
				Date date = timeFormat.parse(time);
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				hms = new int[] { c.get(Calendar.HOUR_OF_DAY),
						c.get(Calendar.MINUTE) };
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return hms;
	}

	/**
	 * Schedules and saves the reminder of one hand-input product, as updateCardReminder does for a
	 * card.
	 */
	public static void schedule(Context context, ProductItem loansSteady) {
		SessionInfo r = buildLoanReminder(context, loansSteady);
		if (r != null) {
			scheduleRepaymentAlarms(context, "", r);
			RemindDao.saveRemind(context, r);
		}
	}

	/**
	 * Qualifies only when remainingPeriods is at least 0, a detail exists with status 0, and
	 * repaymentDate has at least 10 characters. The first 10 characters are taken as yyyy-MM-dd.
	 * loginType 0 becomes the bank id in the alarm extras.
	 */
	private static SessionInfo buildLoanReminder(Context context, ProductItem loansSteady) {
		SessionInfo r = null;
		String d = null;
		ProductDetail md = loansSteady.getDetail();
		if (loansSteady.getRemainingPeriods() >= 0 && md != null
				&& md.getStatus()==0) {
			r = new SessionInfo();
			r.setStatus(1);
			r.setLoginType(0);
			r.setExpireTime(loansSteady.getId());
			
			String tmp = loansSteady.getRepaymentDate();
			// A value in yyyy-MM-dd HH:mm:ss form keeps only its yyyy-MM-dd part. Shorter values
			// drop the reminder.
			if (tmp != null && tmp.length() >= 10) {
				d = tmp.substring(0, 10);
			}
			
			if (d != null) {
				r.setNickname(context
						.getString(R.string.handinput_remind_desc,
								loansSteady.getName(), d,
								amountFormat.format(loansSteady.getAmount())));
				r.setToken(loansSteady.getName());
				r.setAvatar(d);
			} else {
				r = null;
			}
		}
		return r;
	}

	/**
	 * Qualifies when repayDay is 0 or 2 and the interest or fee amount is positive. The due date
	 * is the first 10 characters of holderName; when that is too short, null is returned.
	 */
	private static SessionInfo buildCardReminder(Context context, LoanRecord loan) {
		SessionInfo r = null;
		
		if (loan.getDetail() != null) {
			CreditCardDetail detail = loan.getDetail();
			if (detail.getRepayDay() == 0
					|| detail.getRepayDay() == 2) {
				if (detail.getInterestRate() > 0 || detail.getFeeRate() > 0) {
					r = new SessionInfo();
					r.setStatus(0);
					r.setExpireTime(loan.getStartTime());
					r.setLoginType(loan.getType());
					String tmp = detail.getHolderName();
					String date = null;
					if (tmp != null && tmp.length() >= 10) {
						date = tmp.substring(0, 10);
					}
					if (date != null) {
						String bankName = detail.getBankName();
						// The user bank's own bank name wins over the one in the card detail.
						if (loan.getCode() != null) {
							bankName = loan.getCode();
						}
						// A non-zero fee selects the string resource with two amounts; otherwise
						// only the interest amount is shown.
						if (detail.getFeeRate() != 0) {
							r.setNickname(context
									.getString(
											R.string.payment_notification_info_with_usd,
											bankName, detail.getIssuer(), date,
											amountFormat.format(detail.getInterestRate()),
											amountFormat.format(detail.getFeeRate())));
						} else {
							r.setNickname(context.getString(
									R.string.payment_notification_info,
									bankName, detail.getIssuer(),
									date, amountFormat.format(detail.getInterestRate())));
						}
						r.setAvatar(date);
						// Every card reminder uses the same fixed title resource.
						r.setToken(context
								.getString(R.string.credit_repayment_remind));
					} else {
						r = null;
					}
				}
			}
		}
		return r;
	}

	/**
	 * Uses the same request code and component as scheduleWakeUp, so it removes that pending
	 * alarm.
	 */
	public static void cancelWakeUp(Context context) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setClass(context, WakeUpUserReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, 10000, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pi);
	}
	
	/**
	 * Minutes are the key's last digit times 10, carried into hours. For example, key ending 7
	 * gives 70 minutes, which becomes 10:10. An empty key gives 9:00, and a non-digit last
	 * character throws NumberFormatException.
	 */
	public static int[] defaultMorningTime(String key) {
		int[] time={9,0};
		int lastNum = 0;
		if (key.length()>0)
			lastNum = Integer.valueOf(key.substring(key.length()-1,key.length()));
		time[1] = lastNum*10;
		// Only digits 6 to 9 overflow: 6 gives 10:00 and 9 gives 10:30.
		if (time[1]>=60) {
			time[0] += time[1]/60;
			time[1] %=60;
		}
		return time;
	}
	

	/**
	 * 调度激活用户提醒
	 * 
	 * @param context
	 */
	public static void scheduleActivate(Context context) {
		// 五天后20:20:00提醒
		long alarm = 0;
		// The time is reset to 20:20 today and then moved five days ahead, whatever time the call
		// is made.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH), 20, 20, 0);
		c.add(Calendar.DATE, 5);
		alarm = c.getTimeInMillis();

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setClass(context, ActivateUserReceiver.class);
		// Request code 10001 ties this alarm to cancelActivate. ActivateUserReceiver calls this
		// method again on each delivery, so the reminder repeats until cancelled.
		PendingIntent pi = PendingIntent.getBroadcast(context, 10001, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, alarm, pi);
	}
	
	public static void cancelActivate(Context context) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setClass(context, ActivateUserReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, 10001, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pi);
	}
}
