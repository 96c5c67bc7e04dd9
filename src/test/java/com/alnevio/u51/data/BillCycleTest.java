package com.alnevio.u51.data;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The cycle and amount rules the credit card pages show bills by.
 */
public class BillCycleTest {

    @Test
    public void cycleStartsTheDayAfterTheBillDayOfThePreviousMonth() {
        assertEquals("2026-04-16", DateUtils.getLastBillDate("2026-05-15"));
        // March 31 steps back to February 28, so the cycle starts on March 1.
        assertEquals("2026-03-01", DateUtils.getLastBillDate("2026-03-31"));
        assertNull(DateUtils.getLastBillDate(""));
    }

    @Test
    public void foreignAmountsConvertAtTheirRateAndUnknownOnesCountNothing() {
        assertEquals(650.0, AmountUtils.convert("100", "6.5"), 0.0001);
        assertEquals(0.0, AmountUtils.convert(null, "6.5"), 0.0);
        assertEquals(0.0, AmountUtils.convert("12,5", "6.5"), 0.0);
    }
}
