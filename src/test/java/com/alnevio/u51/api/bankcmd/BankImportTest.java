package com.alnevio.u51.api.bankcmd;

import static org.junit.Assert.assertEquals;

import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.api.userbank.UserBankApi;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.model.ebank.BankImportStateConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A bank import walks its states through the app's own clients and leaves the credit account. */
@RunWith(RobolectricTestRunner.class)
public class BankImportTest {
    private UserInfo user;

    @Before
    public void logIn() throws Exception {
        StubServer.start();
        user = UserApi.quickLogin(RuntimeEnvironment.getApplication()).getUserInfo();
    }

    private BankImportStateConfig run(String password) {
        String bankToken = FirstPageApi.loadFirstPage(user.getUserId(), user.getToken(), "51", "1.0").getBankToken();
        assertEquals(0, BankEngineApi.execCmd(bankToken, "51", "{\"login_key\":\"6225880012345678\",\"login_pwd\":\""
            + password + "\"}", user.getUserId(), user.getToken(), "1.0").getCode());
        BankImportStateConfig state = null;
        for (int poll = 0; poll < 5 && (state == null || state.getComplete() == 0); poll++) {
            state = BankEngineApi.getEngineState(bankToken, user.getUserId(), user.getToken(), "1.0");
        }
        return state;
    }

    @Test
    public void importEndsWithTheAccountOrRefusesAnEmptyPassword() {
        assertEquals(1001, run("").getState());
        assertEquals(0, UserBankApi.fetchUserBanks(user.getUserId(), user.getToken(), "").getItems().size());

        assertEquals(1000, run("secret").getState());
        LoanRecord account = (LoanRecord) UserBankApi.fetchUserBanks(user.getUserId(), user.getToken(), "").getItems().get(0);
        assertEquals(5, account.getType());
    }
}
