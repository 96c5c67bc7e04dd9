package com.alnevio.u51.activities.creditdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.alnevio.u51.R;
import com.alnevio.u51.StartApp;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.alert.ManualAlertApi;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.LoanRecord;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A synced credit card opens its detail: the bank in the title, and the more tab with the card's rows. */
@RunWith(RobolectricTestRunner.class)
public class CreditDetailJobTest {

    private static void settle(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void cardDetailShowsItsBankAndMoreRows() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        String name = "card" + System.nanoTime() % 100000000;
        UserApi.register(context, name, "secret1", null, "1.0");
        UserInfo user = UserApi.login(context, name, "secret1").getUserInfo();
        AppDataHolder.getInstance().setProfile(user);
        ManualAlertApi.saveUserBill(user.getUserId(), user.getToken(), "{\"bill_id\":0,\"ub_id\":0,\"user_id\":\"" + user.getUserId()
                + "\",\"bank_id\":3,\"bank_name\":\"招商银行\",\"card_no\":\"6225880012341234\",\"card_type\":1,\"name_on_card\":\"张三\","
                + "\"bill_day\":5,\"payment_due_day\":25,\"new_balance\":\"1200\",\"credit_limit\":\"10000\"}");

        MainActivity activity = MainScreens.open(null);
        for (int i = 0; i < 400 && !StartApp.texts(activity).contains("￥-1,200.00"); i++) {
            settle(1);
        }
        List bills = AppDataHolder.getInstance().getBillList();
        assertNotNull(bills);
        LoanRecord card = (LoanRecord) bills.get(0);

        CreditFragment detail = new CreditFragment();
        Bundle args = new Bundle();
        args.putLong("line_id", card.getLineId());
        detail.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, detail, "credit_detail").commitNow();
        settle(100);
        List<String> texts = StartApp.texts(activity);
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.title_bank_credit, "招商银行")));

        detail.getView().findViewById(R.id.ImageView_Credit_Tab_More).performClick();
        settle(100);
        assertEquals(2, detail.viewPager.getCurrentItem());
        assertNotNull(detail.moreFragment.getView());
    }
}
