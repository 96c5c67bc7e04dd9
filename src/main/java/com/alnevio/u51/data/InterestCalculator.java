/*
 * Estimates interest on one credit-card statement as a sum of terms, each an amount times a daily
 * rate of 0.0005 times a day count. The yyyy-MM-dd string from loanRecord.getBankName() anchors
 * every term. The detail's getInterestRate() value accrues over the days up to the getHolderName()
 * date. The excess over the passed-in amount accrues from there to the same day one month later.
 * Each qualifying shopping entry accrues from its own date up to the statement date.
 */
package com.alnevio.u51.data;

import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 信用卡利息计算工具
 * 
 */
public final class InterestCalculator {

    /**
     * 计算信用卡利息
     * 
     * @param loanRecord 信用卡账单
     * @param shoppingSheets 消费明细列表，可以为空
     * @param defaultInterestRate 与账单金额比较的金额
     * @return 利息总额
     */
    public static double calculateInterest(LoanRecord loanRecord,
            List<ShoppingSheetInfo> shoppingSheets, double defaultInterestRate) {
        double totalDebt = 0;
        // No card detail means nothing to charge, so zero is returned before any date is parsed.
        if (loanRecord.getDetail() == null) {
            return totalDebt;
        }

        // 欠款计算
        CreditCardDetail cardDetail = loanRecord.getDetail();

        // 不大于传入金额时不需要计算利息
        if (defaultInterestRate >= cardDetail.getInterestRate()) {
            return totalDebt;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Whatever getHolderName() returns ends the first term and starts the second, so it must
        // parse with the yyyy-MM-dd format.
        String now = cardDetail.getHolderName();

        // 原始欠款 * 0.0005 * 天数
        totalDebt += cardDetail.getInterestRate() * 0.0005
                * DateUtils.getDaysBetween(loanRecord.getBankName(), now, sdf);

        // 新增欠款
        double debtPerDay = 0.0005 * (cardDetail.getInterestRate() - defaultInterestRate);

        // The statement date must split into at least three numeric parts, year first; otherwise
        // this throws.
        String[] billDateArr = loanRecord.getBankName().split("-");
        int billYear = Integer.valueOf(billDateArr[0]);
        int billMonth = Integer.valueOf(billDateArr[1]);

        // 下一个月的同一天
        int lastBillMonth = billMonth + 1;
        int lastBillYear = billYear;
        if (lastBillMonth == 13) {
            lastBillYear = lastBillYear + 1;
            lastBillMonth = 1;
        }

        // The month is zero-padded to two digits, and the day part is copied, capped at the
        // last day of that month.
        Calendar lastBillCal = Calendar.getInstance();
        lastBillCal.clear();
        lastBillCal.set(lastBillYear, lastBillMonth - 1, 1);
        int maxDay = lastBillCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A statement day of 31 followed by a 28-day month gives 28; a day that fits is kept as
        // written, padding included.
        String lastBillDay = Integer.valueOf(billDateArr[2]) > maxDay ? "" + maxDay : billDateArr[2];
        String lastBillDate = String.format("%s-%s-%s", "" + lastBillYear,
                lastBillMonth < 10 ? "0" + lastBillMonth : "" + lastBillMonth, lastBillDay);
        double lastBillDedDays = DateUtils.getDaysBetween(now, lastBillDate, sdf);

        totalDebt += lastBillDedDays * debtPerDay;

        // 计算消费明细的利息
        if (shoppingSheets != null) {
            double amount = 0;
            String transDate = null;
            String postDate = null;

            for (ShoppingSheetInfo shoppingSheet : shoppingSheets) {
                amount = shoppingSheet.getAmountMoney();

                // 外币不算利息
                if (shoppingSheet.getCurrencyType() >= Currency.CURRENCY_USD.getCode()
                        || amount <= 0) {
                    continue;
                }

                postDate = DateUtils.truncateToDate(shoppingSheet.getPostDate());
                transDate = DateUtils.truncateToDate(shoppingSheet.getTransDate());
                // This comes from the DateUtils in this package, not the imported util one, and is
                // recomputed for every entry.
                String lastBillTime = com.alnevio.u51.data.DateUtils.getLastBillDate(loanRecord.getBankName());

                // An entry counts from its transaction date when that falls on or after the last
                // bill date, otherwise from its post date under the same test; if neither
                // qualifies it adds nothing.
                if (transDate == null || !isOnOrAfter(transDate, lastBillTime)) {
                    if (postDate == null || !isOnOrAfter(postDate, lastBillTime)) {
                        transDate = null;
                    } else {
                        transDate = postDate;
                    }
                }

                if (transDate != null) {
                    totalDebt += amount
                            * 0.0005
                            * DateUtils
                                    .getDaysBetween(transDate, loanRecord.getBankName(), sdf);
                }
            }
        }

        String message = "total interest : " + totalDebt;

        return totalDebt;
    }

    private static boolean isOnOrAfter(String transDate, String lastBillTime) {
        try {
            // Dashes are stripped so yyyy-MM-dd compares as an eight-digit number; an unparsable
            // date is logged and treated as before.
            String transDateStr = transDate.replaceAll("-", "");
            String lastBillDateStr = lastBillTime.replaceAll("-", "");

            if (Integer.valueOf(transDateStr).intValue()
                    - Integer.valueOf(lastBillDateStr).intValue() >= 0) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return false;
    }
}
