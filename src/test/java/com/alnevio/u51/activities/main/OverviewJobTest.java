package com.alnevio.u51.activities.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alnevio.u51.R;
import com.alnevio.u51.StartApp;
import com.alnevio.u51.alert.ManualAlertApi;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

/** The overview syncs the user's cards from the server, a pull syncs again, and its bills card opens the recent bills. */
@RunWith(RobolectricTestRunner.class)
public class OverviewJobTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }
    private UserInfo user;
    private MainActivity activity;

    private void addCard(String cardNo, String balance) {
        ManualAlertApi.saveUserBill(user.getUserId(), user.getToken(), "{\"bill_id\":0,\"ub_id\":0,\"user_id\":\"" + user.getUserId()
                + "\",\"bank_id\":3,\"bank_name\":\"招商银行\",\"card_no\":\"" + cardNo + "\",\"card_type\":1,\"name_on_card\":\"张三\","
                + "\"bill_day\":5,\"payment_due_day\":25,\"new_balance\":\"" + balance + "\",\"credit_limit\":\"10000\"}");
    }

    private void waitFor(String text) throws Exception {
        for (int i = 0; i < 400 && !StartApp.texts(activity).contains(text); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(StartApp.texts(activity).toString(), StartApp.texts(activity).contains(text));
    }

    @Test
    public void overviewSyncsTheUsersCards() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        String name = "home" + System.nanoTime() % 100000000;
        UserApi.register(context, name, "secret1", null, "1.0");
        user = UserApi.login(context, name, "secret1").getUserInfo();
        AppDataHolder.getInstance().setProfile(user);
        addCard("6225880012341234", "1200");

        activity = MainScreens.open(null);
        waitFor("￥-1,200.00");

        addCard("6225880012345678", "800");
        OverviewFragment overview = (OverviewFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_home_page");
        new RetryClickCallback(overview).onAction();
        waitFor("￥-2,000.00");

        activity.findViewById(R.id.RelativeLayout_HomePage_RecentBill).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("recent_bill").isVisible());
    }
}
