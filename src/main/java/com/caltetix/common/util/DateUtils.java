package com.caltetix.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Calendar helpers for the pickers and the web bridge. The add methods return a new Calendar and
 * leave their argument as it was.
 */
public final class DateUtils {

    public static Calendar now() {
        return Calendar.getInstance();
    }

    /** month is zero-based, as in Calendar. */
    public static Calendar getCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public static Calendar addMonths(Calendar date, int months) {
        Calendar calendar = (Calendar) date.clone();
        calendar.add(Calendar.MONTH, months);
        return calendar;
    }

    public static Calendar addYears(Calendar date, int years) {
        Calendar calendar = (Calendar) date.clone();
        calendar.add(Calendar.YEAR, years);
        return calendar;
    }

    /** Whole calendar months from start to end, days aside: 2014-01-31 to 2014-03-01 gives 2. */
    public static int monthsBetween(Calendar start, Calendar end) {
        return (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
    }

    public static String format(Calendar date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date.getTime());
    }
}
