package com.alnevio.u51.tips;

import static org.junit.Assert.assertEquals;

import com.alnevio.u51.api.BudgetApi;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.cash.CashApi;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Tips come from the tips server that the setting names (a host of this machine), made from the user's data. */
@RunWith(RobolectricTestRunner.class)
public class TipsApiTest {
    private UserInfo user;

    @Before
    public void logIn() throws Exception {
        StubServer.start();
        user = UserApi.quickLogin(RuntimeEnvironment.getApplication()).getUserInfo();
    }

    @Test
    public void overspentBudgetGivesATip() {
        String month = DateUtils.getCurrentMonthStart();
        BudgetApi.createBudget(user.getUserId(), user.getToken(), "10", "1", "0", "0", month);
        CashApi.addCash(user.getUserId(), user.getToken(), month + " 09:00:00", "25.5", "", "2", "", "", "", "", "0");

        assertEquals("餐饮本月已支出25.50元，超出预算15.50元",
            TipsApi.getTips(user.getUserId(), user.getToken()).getOrder().getTitle());
    }
}
