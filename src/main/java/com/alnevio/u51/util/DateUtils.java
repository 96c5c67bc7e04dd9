/*
 * Static helpers that read the current clock through Calendar, parse date strings with formats
 * obtained from DateFormatUtils, adjust Calendar fields, and turn the result back into strings,
 * ints or epoch millis. Most methods follow the same path: parse into a Date, load it into a fresh
 * Calendar, set or add fields, then format or read the millis. Parse failures are caught and
 * printed, and the method returns a fallback of 0, null or an empty string instead of throwing.
 * Each method builds its own Calendar, so no state is shared between calls.
 */
package com.alnevio.u51.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

	public static int getDayOfMonth() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	public static int getDaysInMonth(final int year, final int month) {
		Calendar cal = Calendar.getInstance();
		// month is 1-based while Calendar months are zero-based, hence month - 1; the day is set
		// to 1 so a current day such as 31 cannot roll the date into the next month before the
		// maximum is read, e.g. (2016, 2) gives 29.
		cal.set(year, month - 1, 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Number of days from today to the given "yyyy-MM-dd" date, 0 for null or unparsable input.
	 */
	public static int getDaysFromToday(final String dateStr) {
		// 0 is also the result for null input, for a parse failure, and when the date is today.
		int days = 0;

		if (dateStr != null) {
			try {
				SimpleDateFormat format = DateFormatUtils.getFormat("yyyy-MM-dd");

				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());

				// today truncated to 00:00:00
				Date todayStart = DateFormatUtils.parseDate(format, DateFormatUtils.formatDate(format, cal.getTime()));
				cal.setTime(todayStart);
				final long todayStartMillis = cal.getTimeInMillis();

				Date inputDate = DateFormatUtils.parseDate(format, dateStr);
				cal.setTime(inputDate);
				final long inputMillis = cal.getTimeInMillis();

				// Each instant is divided by 86,400,000 ms (one day) into a whole-day count since
				// the epoch and today's count is subtracted, so future dates are positive and past
				// ones negative; e.g. today 2016-02-28 and input "2016-03-01" give 2, because
				// February 2016 has 29 days.
				days = (int) (inputMillis / 86400000 - todayStartMillis / 86400000);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return days;
	}

	/**
	 * Number of days from the first date to the second, 0 if either cannot be parsed.
	 */
	public static int getDaysBetween(final String startStr, final String endStr, SimpleDateFormat format) {
		int days;
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(format.parse(startStr));
			final long startMillis = cal.getTimeInMillis();
			cal.setTime(format.parse(endStr));
			// Same day-count subtraction as getDaysFromToday but with the caller's format; a
			// negative result means the end lies before the start.
			days = (int) (cal.getTimeInMillis() / 86400000 - startMillis / 86400000);
		} catch (ParseException e) {
			e.printStackTrace();
			days = 0;
		}
		return days;
	}

	/**
	 * Converts a date to an int of the form yyyyMMdd.
	 */
	public static int toDateInt(final String dateStr, SimpleDateFormat format) {
		int dateInt = 0;
		Date date;
		try {
			date = format.parse(dateStr);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			SimpleDateFormat dateFormat = DateFormatUtils.getFormat("yyyyMMdd");
			String strDateInt = DateFormatUtils.formatDate(dateFormat, cal.getTime());
			// e.g. "2016-02-29" parsed with a yyyy-MM-dd format is formatted as "20160229" and
			// parsed to the int 20160229; a parse failure leaves 0.
			dateInt = Integer.parseInt(strDateInt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateInt;
	}

	/**
	 * First day of the month that lies monthOffset months before the current one, as "yyyy-MM-dd".
	 */
	public static String getMonthStartOffset(final int monthOffset) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// Moving to day 1 before subtracting months keeps the day valid in every month; e.g. today
		// 2016-03-31 with monthOffset 1 gives "2016-02-01", and a negative monthOffset moves
		// forward instead.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, -monthOffset);
		SimpleDateFormat dateFormat = DateFormatUtils.getFormat("yyyy-MM-dd");
		final String date = DateFormatUtils.formatDate(dateFormat, cal.getTime());
		return date;
	}

	/**
	 * Describes how long ago the given time (millis) was.
	 */
	public static String formatTimeAgo(final long msgDate) {

		// 0 is treated as no time at all and yields an empty string.
		if (0 == msgDate) {
			return "";
		}

		try {
			String desc = null;
			// A time in the future gives a negative interval, which falls into the first branch
			// like anything under a minute.
			final long timeInterval = System.currentTimeMillis() - msgDate;

			// The ranges are under one minute, one minute to under an hour, one hour to under a
			// day, and a day or more; counts are truncated, so 90 seconds gives 1 minute and 47
			// hours gives 1 day.
			if (timeInterval < 60 * 1000) {
				desc = "刚刚";
			} else if (timeInterval < 60 * 60 * 1000 && timeInterval >= 60 * 1000) {
				final int minuteCount = (int) (timeInterval / (60 * 1000));
				final String msg = "分钟数 " + minuteCount;
				desc = minuteCount + "分钟前";
			} else if (timeInterval >= 60 * 60 * 1000 && timeInterval < 24 * 60 * 60 * 1000) {
				final int hourCount = (int) (timeInterval / (60 * 60 * 1000));
				final String msg = "小时数 " + hourCount;
				desc = hourCount + "小时前";
			} else if (timeInterval >= 24 * 60 * 60 * 1000) {
				final int dayCount = (int) (timeInterval / (24 * 60 * 60 * 1000));
				final String msg = "天数 " + dayCount;
				desc = dayCount + "天前";
			}
			// The four ranges together cover every long value, so desc is never null here.
			return desc;
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
	}

	/**
	 * First day of the month that lies monthOffset months before the given date's month.
	 */
	public static String getMonthStartOffsetFrom(final String dateStr, final int monthOffset) {
		// e.g. "2016-03-31" with monthOffset 1 gives "2016-02-01"; the input must be yyyy-MM-dd
		// and a parse failure gives null.
		try {
			SimpleDateFormat dateFormat = DateFormatUtils.getFormat("yyyy-MM-dd");

			Date date = DateFormatUtils.parseDate(dateFormat, dateStr);

			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.add(Calendar.MONTH, -monthOffset);
			final String tempDateStr = DateFormatUtils.formatDate(dateFormat, cal.getTime());
			return tempDateStr;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * ymd[1] is stored directly in Calendar.MONTH and so is read as zero-based (0 is January); the
	 * time-of-day fields keep the current clock values but do not reach the output, and any
	 * exception, such as an array shorter than three elements, gives null.
	 */
	public static String formatDateParts(final int[] ymd) {
		try {
			SimpleDateFormat formatter = DateFormatUtils.getFormat("yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, ymd[0]);
			cal.set(Calendar.MONTH, ymd[1]);
			cal.set(Calendar.DAY_OF_MONTH, ymd[2]);
			return DateFormatUtils.formatDate(formatter, cal.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// year, month (1-based), day
	public static int[] parseDateParts(final String dateStr, final String pattern) {
		try {
			SimpleDateFormat dateFormat = DateFormatUtils.getFormat(pattern);

			Date date = DateFormatUtils.parseDate(dateFormat, dateStr);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);

			// Calendar.MONTH is zero-based, hence the +1; null is returned when parsing with the
			// caller's pattern fails.
			return new int[] { cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE) };
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Current month, 1-based.
	 */
	public static int getCurrentMonth() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		return cal.get(Calendar.MONTH) + 1;
	}

	/**
	 * Uses the same ranges as formatTimeAgo, measured from a "yyyy-MM-dd HH:mm:ss" string; blank
	 * input returns null, while an unparsable string returns an empty string.
	 */
	public static String formatTimeAgoFromString(final String messageDateDesc) {
		String desc = null;
		if (!StringFormatUtil.isBlank(messageDateDesc)) {
			try {
				SimpleDateFormat formatter = DateFormatUtils.getFormat("yyyy-MM-dd HH:mm:ss");
				final long timeInterval = System.currentTimeMillis() - DateFormatUtils.parseDate(formatter, messageDateDesc).getTime();

				if (timeInterval < 60 * 1000) {
					desc = "刚刚";
				} else if (timeInterval < 60 * 60 * 1000 && timeInterval >= 60 * 1000) {
					final int minuteCount = (int) (timeInterval / (60 * 1000));
					final String msg = "分钟数 " + minuteCount;
					desc = minuteCount + "分钟前";
				} else if (timeInterval >= 60 * 60 * 1000 && timeInterval < 24 * 60 * 60 * 1000) {
					final int hourCount = (int) (timeInterval / (60 * 60 * 1000));
					final String msg = "小时数 " + hourCount;
					desc = hourCount + "小时前";
				} else if (timeInterval >= 24 * 60 * 60 * 1000) {
					final int dayCount = (int) (timeInterval / (24 * 60 * 60 * 1000));
					final String msg = "天数 " + dayCount;
					desc = dayCount + "天前";
				}
			} catch (ParseException e) {
				e.printStackTrace();
				desc = "";
			}
		}
		return desc;
	}

	/**
	 * Goes back one month and forward one day from the given date.
	 */
	public static String getPreviousMonthDay(final String dateStr, final String pattern) {
		String result = null;
		if (!StringFormatUtil.isBlank(dateStr)) {
			Calendar cal = Calendar.getInstance();
			try {
				SimpleDateFormat format = DateFormatUtils.getFormat(pattern);
				Date date = DateFormatUtils.parseDate(format, dateStr);
				cal.setTime(date);
				// Calendar.add clamps the day to the target month's length, so "2016-03-31" goes
				// back to 2016-02-29 and then forward to "2016-03-01", while "2016-03-15" gives
				// "2016-02-16"; the output uses the input's pattern, and blank input or a parse
				// failure leaves null.
				cal.add(Calendar.MONTH, -1);
				cal.add(Calendar.DAY_OF_MONTH, 1);
				result = DateFormatUtils.formatDate(format, cal.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Weekday name of the given date.
	 */
	public static String getWeekdayName(final String dateStr, SimpleDateFormat format) {
		Date date;
		try {
			date = format.parse(dateStr);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so slot 0 is an unused empty
			// entry and the value indexes the array directly; a parse failure returns null.
			String[] days = { "", "周日", "周一", "周二", "周三", "周四", "周五", "周六", };

			return days[dayOfWeek];
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Number of days in the current month.
	 */
	public static int getDaysInCurrentMonth() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Year, month (1-based) and day of a "yyyy-MM-dd HH:mm:ss" string.
	 */
	public static int[] parseDateTimeParts(final String dateStr) {
		try {
			SimpleDateFormat format = DateFormatUtils.getFormat("yyyy-MM-dd HH:mm:ss");
			Date date = DateFormatUtils.parseDate(format, dateStr);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// The time part must be present for parsing but is not returned; null on parse
			// failure.
			return new int[] { cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE) };
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Null or strings shorter than ten characters come back unchanged; otherwise the first ten
	 * characters are kept and every '-' becomes '/', e.g. "2016-02-29 10:59:00" gives
	 * "2016/02/29".
	 */
	public static String toSlashDate(String date) {
		if (date == null || date.length() < 10)
			return date;
		return date.substring(0, 10).replaceAll("-", "/");
	}

	public static int[] getTodayParts() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		return new int[] { cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH) };
	}

	/**
	 * Converts a "yyyy-MM-dd HH:mm:ss" string to an int of the form yyyyMMdd.
	 */
	public static int toDateIntFromDateTime(final String dateTimeStr) {
		// e.g. "2016-02-29 10:59:00" gives 20160229; 0 is returned on parse failure.
		int dateInt = 0;
		try {
			SimpleDateFormat format = DateFormatUtils.getFormat("yyyy-MM-dd HH:mm:ss");
			Date date = DateFormatUtils.parseDate(format, dateTimeStr);

			Calendar cal = Calendar.getInstance();
			cal.setTime(date);

			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);

			SimpleDateFormat dateFormat = DateFormatUtils.getFormat("yyyyMMdd");
			final String strDateInt = DateFormatUtils.formatDate(dateFormat, cal.getTime());
			dateInt = Integer.parseInt(strDateInt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateInt;
	}

	/**
	 * @return first day of the current month as "yyyy-MM-dd"
	 */
	public static String getCurrentMonthStart() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// The time of day stays at the current clock time, but only the date part is formatted.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat formatter = DateFormatUtils.getFormat("yyyy-MM-dd");
		return DateFormatUtils.formatDate(formatter, cal.getTime());
	}

	/**
	 * @return millis of 00:00:00 on the first day of the given date's month
	 */
	public static long getMonthStartMillis(final String dateStr) {
		try {
			SimpleDateFormat format = DateFormatUtils.getFormat("yyyy-MM-dd");
			Date date = DateFormatUtils.parseDate(format, dateStr);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			// Year and month are read back from the parsed date while day, hour, minute and second
			// are replaced in one call, e.g. "2016-02-17" gives local 2016-02-01 00:00:00; a parse
			// failure returns 0.
			c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);
			return c.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * @return today as "yyyy-MM-dd"
	 */
	public static String getToday() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		SimpleDateFormat formatter = DateFormatUtils.getFormat("yyyy-MM-dd");
		return DateFormatUtils.formatDate(formatter, cal.getTime());
	}

	/**
	 * @return 00:00:00 on the first day of the given date's month as "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getMonthStartDateTime(final String dateStr) {
		String result = null;
		try {
			SimpleDateFormat formatter = DateFormatUtils.getFormat("yyyy-MM-dd");
			Date date = DateFormatUtils.parseDate(formatter, dateStr);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			// e.g. "2016-02-17" gives "2016-02-01 00:00:00"; null on parse failure.
			c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);

			SimpleDateFormat dateFormat = DateFormatUtils.getFormat("yyyy-MM-dd HH:mm:ss");
			result = DateFormatUtils.formatDate(dateFormat, c.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @return millis of 23:59:59 on the last day of the given date's month
	 */
	public static long getMonthEndMillis(final String strFormateCardDate) {
		try {
			SimpleDateFormat formatter = DateFormatUtils.getFormat("yyyy-MM-dd");
			Date date = DateFormatUtils.parseDate(formatter, strFormateCardDate);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			// getActualMaximum is read after setTime, so it reflects the parsed year and month,
			// e.g. 29 for February 2016 and 28 for February 2015; a parse failure returns 0.
			c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
			c.set(Calendar.HOUR_OF_DAY, 23);
			c.set(Calendar.MINUTE, 59);
			c.set(Calendar.SECOND, 59);
			return c.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * @return 23:59:59 on the last day of the given date's month, for example "2016-02-29 23:59:59"
	 */
	public static String getMonthEndDateTime(final String strFormateCardDate) {
		String result = null;
		try {
			SimpleDateFormat formatter = DateFormatUtils.getFormat("yyyy-MM-dd");
			Date date = DateFormatUtils.parseDate(formatter, strFormateCardDate);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			// Same month-end arithmetic as getMonthEndMillis, formatted instead of returned as
			// millis; null on parse failure.
			c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
			c.set(Calendar.HOUR_OF_DAY, 23);
			c.set(Calendar.MINUTE, 59);
			c.set(Calendar.SECOND, 59);

			SimpleDateFormat dateFormat = DateFormatUtils.getFormat("yyyy-MM-dd HH:mm:ss");
			result = DateFormatUtils.formatDate(dateFormat, c.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * "2016-02-29 10:59:00" → "2016年02月29日"
	 */
	public static String formatChineseDate(final String dateTimeStr) {
		String result = null;
		try {
			SimpleDateFormat format = DateFormatUtils.getFormat("yyyy-MM-dd HH:mm:ss");
			Date date = DateFormatUtils.parseDate(format, dateTimeStr);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);

			// Only the date is formatted, so the parsed time is dropped; null on parse failure.
			SimpleDateFormat dateFormat = DateFormatUtils.getFormat("yyyy年MM月dd日");
			result = DateFormatUtils.formatDate(dateFormat, cal.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @return millis of 00:00:00 on the first day of the given date's month
	 */
	public static long getMonthStartMillisOfDate(final String dateStr) {
		// Sets the fields one by one instead of with the six-argument set, reaching the same local
		// first-day midnight as getMonthStartMillis; 0 on parse failure.
		long timeMillis = 0;
		SimpleDateFormat formatter = DateFormatUtils.getFormat("yyyy-MM-dd");
		try {
			Date date = DateFormatUtils.parseDate(formatter, dateStr);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			timeMillis = c.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeMillis;
	}

	/**
	 * @return millis of 23:59:59 on the last day of the given date's month
	 */
	public static long getMonthEndMillisOfDate(final String dateStr) {
		// Same month-end arithmetic as getMonthEndMillis; 0 on parse failure.
		long timeMillis = 0;
		SimpleDateFormat formatter = DateFormatUtils.getFormat("yyyy-MM-dd");
		try {
			Date date = DateFormatUtils.parseDate(formatter, dateStr);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
			c.set(Calendar.HOUR_OF_DAY, 23);
			c.set(Calendar.MINUTE, 59);
			c.set(Calendar.SECOND, 59);
			timeMillis = c.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeMillis;
	}

	/**
	 * @return weekday name of a "yyyy-MM-dd HH:mm:ss" string
	 */
	public static String getWeekdayNameOf(final String dateStr) {
		try {
			SimpleDateFormat format = DateFormatUtils.getFormat("yyyy-MM-dd HH:mm:ss");
			Date date = DateFormatUtils.parseDate(format, dateStr);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			// Indexed the same way as in getWeekdayName, with slot 0 unused; null when parsing
			// fails.
			String[] days = { "", "周日", "周一", "周二", "周三", "周四", "周五", "周六", };
			return days[dayOfWeek];
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @return the first 10 characters ("yyyy-MM-dd"), dropping the time part
	 */
	public static String truncateToDate(final String dateTimeStr) {
		String result = dateTimeStr;
		// Null, blank and strings of ten characters or fewer are returned unchanged; e.g.
		// "2016-02-29 10:59:00" becomes "2016-02-29".
		if (!StringFormatUtil.isBlank(dateTimeStr) && dateTimeStr.length() > 10) {
			result = dateTimeStr.substring(0, 10);
		}
		return result;
	}

}
