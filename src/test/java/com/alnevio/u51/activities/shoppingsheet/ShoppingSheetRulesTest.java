package com.alnevio.u51.activities.shoppingsheet;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.shoppingsheet.adapter.ShoppingSheetAdapter;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Rules of the trade lists: rows grouped by day, newest first, pages appended, complex rows unfolding, removal. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingSheetRulesTest {

    private static ShoppingSheetInfo sheet(int id, String time, int outType) {
        ShoppingSheetInfo info = new ShoppingSheetInfo();
        info.setId(id);
        info.setGroupTime(time);
        info.setPayDate(time);
        info.setOutType(outType);
        info.setAmountMoney(10);
        return info;
    }

    @Test
    public void rowsGroupByDayNewestFirstAndLaterPagesAppend() {
        ShoppingSheetAdapter adapter = new ShoppingSheetAdapter(RuntimeEnvironment.getApplication());
        ShoppingSheetInfo cash = sheet(3, "2026-03-02 08:00:00", AccountType.CASH.getId());
        cash.setGroupTime("2026-01-01 00:00:00");
        adapter.setTransactions(Arrays.asList(sheet(1, "2026-03-01 10:00:00", AccountType.CREDIT.getId()),
                sheet(2, "2026-03-01 18:00:00", AccountType.CREDIT.getId()), cash));
        assertEquals(2, adapter.a());
        assertEquals(3, ((ShoppingSheetInfo) adapter.getChild(0, 0)).getId());
        assertEquals(2, adapter.a(1));

        adapter.setTransactions(Arrays.asList(sheet(4, "2026-03-01 20:00:00", AccountType.CREDIT.getId())));
        assertEquals(3, adapter.a(1));
        assertEquals(4, ((ShoppingSheetInfo) adapter.getChild(1, 2)).getId());
    }

    @Test
    public void clipOnAComplexRowUnfoldsItsTradesAndRemovalDropsAnEmptyDay() {
        ShoppingSheetAdapter adapter = new ShoppingSheetAdapter(RuntimeEnvironment.getApplication());
        ShoppingSheetInfo complex = sheet(7, "2026-03-05 10:00:00", AccountType.CREDIT.getId());
        complex.setComplexFlag(1);
        complex.setChildList(Arrays.asList(sheet(8, "2026-03-05 10:00:00", AccountType.CREDIT.getId()),
                sheet(9, "2026-03-05 11:00:00", AccountType.CREDIT.getId())));
        adapter.setTransactions(Arrays.asList(complex, sheet(5, "2026-03-04 10:00:00", AccountType.CREDIT.getId())));
        assertEquals(1, adapter.a(0));

        View row = adapter.a(0, 0, null);
        row.findViewById(R.id.ImageView_Clip).performClick();
        assertEquals(3, adapter.a(0));

        adapter.removeTransaction(sheet(5, "2026-03-04 10:00:00", AccountType.CREDIT.getId()));
        assertEquals(1, adapter.a());
    }

    @Test
    public void aReusedRowShowsNoCategoryOfTheRowBefore() {
        ShoppingSheetAdapter adapter = new ShoppingSheetAdapter(RuntimeEnvironment.getApplication());
        adapter.setTransactions(Arrays.asList(sheet(1, "2026-03-01 10:00:00", AccountType.CREDIT.getId()),
                sheet(2, "2026-03-01 18:00:00", AccountType.CREDIT.getId())));
        RepaymentRecord food = new RepaymentRecord();
        food.setRepayTitle("餐饮");
        ((ShoppingSheetInfo) adapter.getChild(0, 0)).setCategoryInfo(food);
        View row = adapter.a(0, 0, null);
        TextView category = (TextView) row.findViewById(R.id.TextView_Cate_Shopping_CateName);
        assertEquals(View.VISIBLE, category.getVisibility());

        assertEquals(row, adapter.a(0, 1, row));
        assertEquals(View.GONE, category.getVisibility());
    }
}
