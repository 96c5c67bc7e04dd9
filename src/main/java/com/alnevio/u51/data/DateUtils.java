/*
 * Date helpers for credit-card billing, built around one shared yyyy-MM-dd SimpleDateFormat. Every
 * public method that uses that format is synchronized on the class, because SimpleDateFormat keeps
 * mutable state while parsing and formatting. The two private helpers use it only when reached
 * from the synchronized getDaysToRepay. getDaysToRepay rebuilds this month's bill and repay dates
 * from the day numbers of its inputs and rolls the repay date forward. The other methods shift or
 * compare single dates, while parseCardInfo, getDateFromMonthDay and toMillis do not use the
 * shared format.
 */
package com.alnevio.u51.data;

import com.alnevio.u51.data.model.credit.CreditUserInfo;
import com.alnevio.u51.util.StringFormatUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日期工具类，提供日期格式化、区间判断、卡片信息解析等功能
 */
public final class DateUtils {

    /**
     * The format is lenient by default, so out-of-range parts roll over; for example, "2024-2-31"
     * parses as March 2. Single-digit months and days such as "2024-3-5" also parse.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 计算从今日到还款日的天数
     *
     * @param billDateStr   账单日字符串
     * @param repayDateStr  还款日字符串
     * @return 距离还款日的天数，参数为空时返回 0
     */
    public static synchronized int getDaysToRepay(String billDateStr, String repayDateStr) {
        int days = 0;
        if (!StringFormatUtil.isBlank(billDateStr) && !StringFormatUtil.isBlank(repayDateStr)) {
            Calendar calendar = Calendar.getInstance();
            long nowMs = System.currentTimeMillis();
            calendar.setTimeInMillis(nowMs);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            // Resets the time to midnight so day differences count whole days. This set call
            // leaves the milliseconds untouched, so todayMs may carry up to 999 ms; the later
            // division by 1000 drops them.
            calendar.set(year, month - 1, calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            long todayMs = calendar.getTimeInMillis();

            // Only the day numbers of the inputs are used; their year and month are replaced with
            // the current ones. A failed parse gives day 0, which the lenient format turns into
            // the last day of the previous month.
            int billDay = getDayOfMonth(billDateStr);
            int repayDay = getDayOfMonth(repayDateStr);

            // 以当前年月为基准，构建账单日和还款日的毫秒时间戳
            long billDateMs = parseDateMillis(year + "-" + month + "-" + billDay, DATE_FORMAT);
            long repayDateMs;
            // Days up to 28 exist in every month, so they parse directly. For 29 to 31, the repay
            // date is built as an offset from the bill date instead; for example, bill day 25 and
            // repay day 30 give billDateMs plus 5 days.
            if (repayDay <= 28) {
                // 还款日不超过 28 号，每月都存在，直接解析
                repayDateMs = parseDateMillis(year + "-" + month + "-" + repayDay, DATE_FORMAT);
            } else {
                // 还款日大于 28 号，用账单日的毫秒数加上差值天数
                repayDateMs = billDateMs + (repayDay - billDay) * 86400000L;
            }

            // 计算账单日离今天的天数
            int billToTodayDays = (int) ((billDateMs / 1000 - todayMs / 1000) / 86400);
            if (billToTodayDays < 0) {
                // 账单日已过
                int repayToBillDays = (int) ((repayDateMs / 1000 - billDateMs / 1000) / 86400);
                // Trace: today is the 27th, bill day 25 and repay day 3. The bill is 2 days past,
                // and the repay date is the 3rd of this month, 22 days before the bill date. Since
                // -22 is under 5, the repay date moves two months ahead.
                if (repayToBillDays < 5) {
                    // 还款日与账单日相差不足 5 天，顺延两个月
                    calendar.setTimeInMillis(repayDateMs);
                    calendar.add(Calendar.MONTH, 2);
                    repayDateMs = calendar.getTimeInMillis();
                } else {
                    // 否则顺延一个月
                    calendar.setTimeInMillis(repayDateMs);
                    calendar.add(Calendar.MONTH, 1);
                    repayDateMs = calendar.getTimeInMillis();
                }
            } else {
                // 账单日未过
                int repayToBillDays = (int) ((repayDateMs / 1000 - billDateMs / 1000) / 86400);
                // With the bill day still ahead, a repay date less than 5 days after it, or before
                // it, moves one month ahead; otherwise this month's repay date is kept.
                if (repayToBillDays < 5) {
                    // 还款日与账单日相差不足 5 天，顺延一个月
                    calendar.setTimeInMillis(repayDateMs);
                    calendar.add(Calendar.MONTH, 1);
                    repayDateMs = calendar.getTimeInMillis();
                }
            }

            // Whole days from today's midnight to the chosen repay date. Seconds are truncated
            // first, then the division by 86400 truncates toward zero.
            days = (int) ((repayDateMs / 1000 - todayMs / 1000) / 86400);
        }
        return days;
    }

    /**
     * 按给定格式将日期字符串解析为毫秒数
     *
     * @param dateStr 日期字符串
     * @return 毫秒数，解析失败返回 0
     */
    private static long parseDateMillis(String dateStr, SimpleDateFormat format) {
        // A failed parse returns 0 instead of throwing.
        long timeMillis = 0;
        try {
            Date date = format.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            timeMillis = cal.getTimeInMillis();
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
        return timeMillis;
    }

    /**
     * 从 JSON 字符串中解析卡片信息
     * <p>
     * 读取的键: "from"、"card_type"、"bank_name"、"remark"
     *
     * @param uidInfo JSON 字符串
     * @return 卡片信息，解析失败返回 null
     */
    public static CreditUserInfo parseCardInfo(String uidInfo) {
        if (StringFormatUtil.isBlank(uidInfo)) {
            return null;
        }
        CreditUserInfo info = null;
        // Only text wrapped in braces is parsed; anything else returns null without logging.
        if (uidInfo.startsWith("{") && uidInfo.endsWith("}")) {
            try {
                JSONObject obj = new JSONObject(uidInfo);
                // getString throws when a key is missing, so all four keys are required or the
                // result is null. The values map as from to mobile, card_type to email, bank_name
                // to nickname and remark to avatar.
                String mobile = obj.getString("from");
                String email = obj.getString("card_type");
                String nickname = obj.getString("bank_name");
                String avatar = obj.getString("remark");
                info = new CreditUserInfo();
                info.setMobile(mobile);
                info.setEmail(email);
                info.setNickname(nickname);
                info.setAvatar(avatar);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 获取上一个账单日（在给定日期前一个月并加一天）
     *
     * @param nextBillDay  下个账单日字符串，格式为 "yyyy-MM-dd"
     * @return 上个账单日字符串，格式为 "yyyy-MM-dd"；参数非法时返回 null
     */
    public static synchronized String getLastBillDate(String nextBillDay) {
        if (StringFormatUtil.isBlank(nextBillDay)) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        try {
            Date baseDate = DATE_FORMAT.parse(nextBillDay);
            calendar.setTime(baseDate);
            // Month subtraction pins the day to the end of a shorter month. So 2024-03-15 gives
            // 2024-02-16, while 2024-03-31 becomes 2024-02-29 and then 2024-03-01.
            calendar.add(Calendar.MONTH, -1);
            calendar.add(Calendar.DATE, 1);
            Date result = calendar.getTime();
            return DATE_FORMAT.format(result);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
            return null;
        }
    }

    /**
     * 获取给定日期的后一天
     *
     * @param yesterday 给定日期字符串，格式为 "yyyy-MM-dd"
     * @return 后一天日期字符串，格式为 "yyyy-MM-dd"；参数非法时返回 null
     */
    public static synchronized String getNextDay(String yesterday) {
        if (StringFormatUtil.isBlank(yesterday)) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        try {
            Date baseDate = DATE_FORMAT.parse(yesterday);
            calendar.setTime(baseDate);
            // Calendar carries over month and year boundaries, so 2023-12-31 gives 2024-01-01.
            calendar.add(Calendar.DATE, 1);
            Date result = calendar.getTime();
            return DATE_FORMAT.format(result);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
            return null;
        }
    }

    /**
     * 从给定日期的次日起按月推移，返回最后一个不晚于当前时间的日期
     * （若次日已晚于当前时间则返回次日）
     *
     * @param billDate  账单日字符串，格式为 "yyyy-MM-dd"
     * @return 日期字符串，格式为 "yyyy-MM-dd"；参数非法时返回 null
     */
    public static synchronized String getNextBillDate(String billDate) {
        if (StringFormatUtil.isBlank(billDate)) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        try {
            long nowMs = System.currentTimeMillis();
            Date parsedDate = DATE_FORMAT.parse(billDate);
            calendar.setTime(parsedDate);
            // Trace: for billDate 2024-01-10 with now on 2024-03-20, the loop checks 01-11, 02-11
            // and 03-11, then returns 2024-03-11 because 04-11 is after now. A start day of 31
            // gets pinned in shorter months and stays there; for example, 01-31 steps to 02-29 and
            // then to 03-29.
            calendar.add(Calendar.DATE, 1);
            Date nextBill;
            do {
                nextBill = calendar.getTime();
                nextBill.getTime();
                calendar.add(Calendar.MONTH, 1);
            } while (calendar.getTime().getTime() <= nowMs);
            return DATE_FORMAT.format(nextBill);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
            return null;
        }
    }

    /**
     * 判断当前时间是否在给定账单日之后、一个月零两天之前
     *
     * @param billDate  账单日字符串，格式为 "yyyy-MM-dd"
     * @return true 表示在该区间内，false 表示不在或解析失败
     */
    public static synchronized boolean isInCurrentPeriod(String billDate) {
        boolean inPeriod = false;
        if (billDate != null) {
            try {
                Calendar calendar = Calendar.getInstance();
                Date parsedDate = DATE_FORMAT.parse(billDate);
                calendar.setTime(parsedDate);
                long billMs = calendar.getTimeInMillis();
                long nowMs = System.currentTimeMillis();
                // The window runs from just after midnight of the bill date to just before
                // midnight one month and two days later; for example, 2024-05-10 gives a window up
                // to 06-12. A blank string fails to parse and returns false.
                calendar.add(Calendar.MONTH, 1);
                calendar.add(Calendar.DATE, 2);
                long nextPeriodMs = calendar.getTimeInMillis();
                if (billMs < nowMs && nowMs < nextPeriodMs) {
                    inPeriod = true;
                }
            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }
        }
        return inPeriod;
    }

    /**
     * 计算从今日到指定日期的天数
     *
     * @param targetDate  目标日期字符串，格式为 "yyyy-MM-dd"
     * @return 天数（负数表示已过），解析失败、参数为空或已过超过 30 天时返回 0
     */
    public static synchronized int getDaysToDate(String targetDate) {
        int days = 0;
        if (!StringFormatUtil.isBlank(targetDate)) {
            Calendar today = Calendar.getInstance();
            long nowMs = System.currentTimeMillis();
            today.setTimeInMillis(nowMs);
            // Time of day is cleared so the count runs from today's midnight; the leftover
            // milliseconds vanish in the division by 1000 below.
            today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            long todayMs = today.getTimeInMillis();
            try {
                Date targetDateTime = DATE_FORMAT.parse(targetDate);
                today.setTime(targetDateTime);
                long targetMs = today.getTimeInMillis();
                // Trace: a target of yesterday gives -1. A target 31 days back is below
                // -MAX_OVERDUE_DAYS and leaves 0, the same value as a parse failure or a target of
                // today.
                int daysDiff = (int) ((targetMs / 1000 - todayMs / 1000) / 86400);
                if (daysDiff >= -MAX_OVERDUE_DAYS) {
                    days = daysDiff;
                }
            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }
        }
        return days;
    }

    /** 最多计入的已过天数 */
    private static final int MAX_OVERDUE_DAYS = 30;

    /**
     * 计算从今日到指定日期的天数，与 getDaysToDate 相同
     *
     * @param targetDate  目标日期字符串，格式为 "yyyy-MM-dd"
     * @return 天数（负数表示已过），解析失败、参数为空或已过超过 30 天时返回 0
     */
    public static synchronized int getDaysToDateSafe(String targetDate) {
        // The body matches getDaysToDate line for line, so both return the same value for the same
        // input at the same moment.
        int days = 0;
        if (!StringFormatUtil.isBlank(targetDate)) {
            Calendar today = Calendar.getInstance();
            long nowMs = System.currentTimeMillis();
            today.setTimeInMillis(nowMs);
            today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            long todayMs = today.getTimeInMillis();
            try {
                Date targetDateTime = DATE_FORMAT.parse(targetDate);
                today.setTime(targetDateTime);
                long targetMs = today.getTimeInMillis();
                int daysDiff = (int) ((targetMs / 1000 - todayMs / 1000) / 86400);
                if (daysDiff >= -MAX_OVERDUE_DAYS) {
                    days = daysDiff;
                }
            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }
        }
        return days;
    }

    /**
     * 获取给定日期的下一个月的同一天日期
     *
     * @param billDate  基准日期字符串，格式为 "yyyy-MM-dd"
     * @return 下个月同一天的日期字符串，格式为 "yyyy-MM-dd"；参数为空或解析失败时返回 null
     */
    public static synchronized String getNextMonthDate(String billDate) {
        if (billDate != null) {
            Calendar calendar = Calendar.getInstance();
            try {
                Date parsedDate = DATE_FORMAT.parse(billDate);
                calendar.setTime(parsedDate);
                // Month addition pins the day to the month's last valid day, so 2024-01-31 gives
                // 2024-02-29. A blank string fails to parse and returns null.
                calendar.add(Calendar.MONTH, 1);
                return DATE_FORMAT.format(calendar.getTime());
            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 将 MMdd 格式的字符串转换为完整日期，自动推算年份
     * <p>
     * 逻辑：如果 MMdd 小于当前 MMdd，则年份加 1
     *
     * @param monthDay  MMdd 格式的月日字符串，如 "0315" 表示 3 月 15 日
     * @return 格式化日期字符串，格式为 "yyyy-MM-dd"
     */
    public static String getDateFromMonthDay(String monthDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Month and day are packed into one MMdd number for comparison. For example, today 11-20
        // gives 1120, and input "0315" gives 315, which is smaller, so next year is used. Input
        // equal to today keeps the current year.
        int currentMd = month * 100 + day;
        // Neither parseInt nor substring is guarded. Non-digit or null input throws
        // NumberFormatException, and input shorter than four characters throws from substring. The
        // output reuses the input's digits without checking that they form a real date.
        int billingMd = Integer.parseInt(monthDay);
        if (billingMd < currentMd) {
            year += 1;
        }
        return year + "-" + monthDay.substring(0, 2) + "-" + monthDay.substring(2, 4);
    }

    /**
     * 从 "yyyy-MM-dd" 格式的日期字符串中提取日
     *
     * @param dateStr  日期字符串，格式为 "yyyy-MM-dd"
     * @return 日（1-31），解析失败返回 0
     */
    private static int getDayOfMonth(String dateStr) {
        // Private and called only from getDaysToRepay, which holds the class lock that the shared
        // format needs.
        int day = 0;
        try {
            Date date = DATE_FORMAT.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            day = cal.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
        return day;
    }

    /**
     * 把 "yyyy-MM-dd HH:mm:ss" 格式的时间转换为毫秒数
     *
     * @param dateTime 时间字符串
     * @return 毫秒数；为空或解析失败时返回 0
     */
    public static long toMillis(String dateTime) {
        try {
            // Builds its own format on each call instead of the shared one, so it needs no lock.
            // Any failure, null input included, returns 0, the same value as the epoch.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

}
