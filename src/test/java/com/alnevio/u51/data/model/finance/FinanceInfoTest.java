package com.alnevio.u51.data.model.finance;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Stored check answers put each slider of the full check back where its amount shows.
 */
public class FinanceInfoTest {

    @Test
    public void storedAmountsMapBackToTheirSliderPositions() {
        // Monthly income: 100 a step up to 10000 at 100, then 1000 a step.
        assertEquals(100, FinanceInfo.mapInput5(10000));
        assertEquals(120, FinanceInfo.mapInput5(30000));
        // Yearly amounts: 1000 a step to 10, then 1000, 10000 and 100000 a step.
        assertEquals(105, FinanceInfo.mapInput6(150000));
        assertEquals(230, FinanceInfo.mapInput6(9000000));
        // Property: 10000 a step to 10, then 10000 and 100000 a step.
        assertEquals(55, FinanceInfo.mapInput13(550000));

        FinanceInfo info = new FinanceInfo();
        info.setInput5(30000);
        info.setMappedInput5(FinanceInfo.mapInput5(info.getInput5()));
        assertEquals(30000, info.getMonthlyIncome());
        assertEquals(120, info.getMonthIncomeProgress());
    }
}
