package com.alnevio.u51.util;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The calculators and formats behind the input screens: expressions, loans, amounts, dates. */
public class CalculatorsTest {

    @Test
    public void expressionsFollowPrecedenceAndParentheses() {
        assertEquals(7.0, Calculator.evaluate("1+2×3").getValue(), 1e-9);
        assertEquals(9.0, Calculator.evaluate("(1+2)×3").getValue(), 1e-9);
        Calculator.evaluate("10÷4");
        assertEquals("2.50", Calculator.formatResult());
        assertTrue(Double.isNaN(Calculator.evaluate("1.2.3+1").getValue()));
    }

    /** The keypad's minus key types '−' (U+2212): a number it leads is negative, not NaN. */
    @Test
    public void aNumberAfterTheMinusKeyIsNegative() {
        assertEquals(2.0, Calculator.evaluate("−3+5").getValue(), 1e-9);
        assertEquals(-6.0, Calculator.evaluate("2×−3").getValue(), 1e-9);
    }

    @Test
    public void equalInstallmentsAndEqualPrincipalSchedules() {
        assertEquals(10327.97, LoanCalculator.calcEqualInstallment(120000, 0.06, 12), 0.01);
        List schedule = LoanCalculator.calcEqualPrincipalSchedule(120000, 0.06, 12);
        assertEquals(10600.0, (Double) schedule.get(0), 1e-6);
        assertEquals(10550.0, (Double) schedule.get(1), 1e-6);
        assertEquals(10050.0, (Double) schedule.get(11), 1e-6);
    }

    @Test
    public void amountsInTenThousandsAndTimeAgo() {
        assertEquals("9,999.50元", StringFormatUtil.formatAmount(9999.5f));
        assertEquals("-2.00万元", StringFormatUtil.formatAmount(-20000f));
        long now = System.currentTimeMillis();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals("刚刚", DateUtils.formatTimeAgoFromString(format.format(new java.util.Date(now - 20000))));
        assertEquals("5分钟前", DateUtils.formatTimeAgoFromString(format.format(new java.util.Date(now - 301000))));
        assertEquals("2天前", DateUtils.formatTimeAgoFromString(format.format(new java.util.Date(now - 49L * 3600000))));
        assertEquals(1, DateUtils.getDaysFromToday(new java.text.SimpleDateFormat("yyyy-MM-dd")
                .format(new java.util.Date(now + 86400000L))));
    }
}
