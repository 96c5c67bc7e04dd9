package com.alnevio.u51.activities.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alnevio.u51.activities.bill.adapter.PinnedBillAdapter;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.data.model.category.RepaymentSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Rules of the water bill list: categories sectioned by direction, largest first, a section folds away. */
@RunWith(RobolectricTestRunner.class)
public class WaterBillRulesTest {

    private static RepaymentSummary category(int status, double amount) {
        RepaymentRecord record = new RepaymentRecord();
        record.setStatus(status);
        record.setOverdueDays(1);
        RepaymentSummary summary = new RepaymentSummary();
        summary.setRecord(record);
        summary.setTotalAmount(amount);
        return summary;
    }

    @Test
    public void categoriesAreSectionedLargestFirstAndASectionFolds() {
        PinnedBillAdapter adapter = new PinnedBillAdapter(RuntimeEnvironment.getApplication());
        RepaymentSummary food = category(1, 30), rent = category(1, 900), pay = category(2, 5000);
        adapter.setData(Arrays.asList(food, rent, pay, new RepaymentSummary()));
        assertEquals(2, adapter.a());
        assertEquals(rent, adapter.getItemAt(0, 0));
        assertEquals(food, adapter.getItemAt(0, 1));
        assertEquals(pay, adapter.getItemAt(1, 0));

        adapter.toggleGroup(0);
        assertEquals(0, adapter.a(0));
        assertEquals(1, adapter.a(1));
        assertNull(adapter.getItemAt(2, 0));
    }
}
