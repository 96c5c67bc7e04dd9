package com.alnevio.u51.cash;

import static org.junit.Assert.assertEquals;

import com.alnevio.u51.api.BudgetApi;
import com.alnevio.u51.api.ShoppingSheetApi;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill2.BillQueryResult;
import com.alnevio.u51.data.model.bill2.BillSyncState;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.data.model.bill3.BillDetail;
import com.alnevio.u51.util.DateUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A cash record goes up through CashApi and comes back down through the sheet sync and budgets. */
@RunWith(RobolectricTestRunner.class)
public class CashSyncTest {
    private UserInfo user;

    @Before
    public void logIn() throws Exception {
        StubServer.start();
        user = UserApi.quickLogin(RuntimeEnvironment.getApplication()).getUserInfo();
    }

    @Test
    public void cashRecordSyncsAndCountsAgainstItsBudget() {
        String today = DateUtils.getCurrentMonthStart();
        assertEquals(0, CashApi.addCash(user.getUserId(), user.getToken(), today + " 12:00:00", "25.5", "午饭", "2",
            "", "", "", "", "0").getCode());
        BillQueryResult sheets = ShoppingSheetApi.getShoppingSheetPage3(user.getUserId(), user.getToken(), "", 1);
        ShoppingSheetInfo line = (ShoppingSheetInfo) sheets.getRecords().get(0);
        assertEquals(25.5, line.getAmountMoney(), 0.001);
        assertEquals(2, line.getCategoryId());

        assertEquals(0, BudgetApi.createBudget(user.getUserId(), user.getToken(), "100", "1", "0", "0", today).getCode());
        List budgets = (List) BudgetApi.getBudgets(user.getUserId(), user.getToken(), today, today).getEntries().get(today);
        assertEquals(25.5, ((BillDetail) budgets.get(0)).getPenalty(), 0.001);

        assertEquals(0, CashApi.deleteCash(user.getUserId(), user.getToken(), "" + line.getCostId()).getCode());
        sheets = ShoppingSheetApi.getShoppingSheetPage3(user.getUserId(), user.getToken(), line.getLastModifyTime(), 1);
        assertEquals(0, sheets.getRecords().size());
        assertEquals(line.getCostId(), ((BillSyncState) sheets.getSummaries().get(0)).getSyncTime());
    }
}
