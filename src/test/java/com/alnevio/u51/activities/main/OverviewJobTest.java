package com.alnevio.u51.activities.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alnevio.u51.R;
import com.alnevio.u51.StartApp;
import com.alnevio.u51.activities.credit.CreditCards;
import com.alnevio.u51.data.model.account.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The overview syncs the user's cards from the server, a pull syncs again, and its bills card opens the recent bills. */
@RunWith(RobolectricTestRunner.class)
public class OverviewJobTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }
    private UserInfo user;
    private MainActivity activity;

    @Test
    public void overviewSyncsTheUsersCards() throws Exception {
        user = MainScreens.signIn("home");
        CreditCards.seedCard(user, "6225880012341234", "1200");

        activity = MainScreens.open(null);
        MainScreens.waitUntil(() -> StartApp.texts(activity).contains("￥-1,200.00"));

        CreditCards.seedCard(user, "6225880012345678", "800");
        OverviewFragment overview = (OverviewFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_home_page");
        new RetryClickCallback(overview).onAction();
        MainScreens.waitUntil(() -> StartApp.texts(activity).contains("￥-2,000.00"));

        activity.findViewById(R.id.RelativeLayout_HomePage_RecentBill).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("recent_bill").isVisible());
    }
}
