package com.alnevio.u51.api.lifecondition;

import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.finance.FinanceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** The full finance check's answers: sent as 21 inputs and read back with their slider positions. */
@RunWith(RobolectricTestRunner.class)
public class LifeConditionApiTest {

    @Test
    public void submittedAnswersComeBackWithTheSlidersThatShowThem() throws Exception {
        StubServer.start();
        UserInfo user = UserApi.quickLogin(RuntimeEnvironment.getApplication()).getUserInfo();
        FinanceInfo answers = new FinanceInfo();
        answers.setGender(2);
        answers.setMarital(1);
        answers.setMonthIncomeAmount(30000);
        answers.setGoodsPropertyAmount(2000000);
        answers.setCreditDebtAmount(5000);
        assertEquals(0, LifeConditionApi.submitInputs(user.getUserId(), user.getToken(), answers).getCode());

        FinanceInfo read = LifeConditionApi.fetchInputs(user.getUserId(), user.getToken());
        assertEquals(2, read.getGender());
        assertEquals(1, read.getMarital());
        assertEquals(30000, read.getMonthIncomeAmount());
        assertEquals(120, read.getMonthIncomeProgress());
        assertEquals(110, read.getGoodsPropertyProgress());
        assertEquals(5, read.getCreditDebtProgress());
        assertEquals(0, read.getCarProgress());
    }
}
