package com.alnevio.u51.activities.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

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
        pullDown((ViewGroup) activity.findViewById(R.id.PullToRefreshView_Home_Page));
        MainScreens.waitUntil(() -> StartApp.texts(activity).contains("￥-2,000.00"));

        activity.findViewById(R.id.RelativeLayout_HomePage_RecentBill).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("recent_bill").isVisible());
    }

    /** A finger drags the refresh view's scroll view down 300px and lets go. */
    static void pullDown(ViewGroup refreshView) {
        View scroll = refreshView.getChildAt(1);
        long time = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 400; y += 20) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        scroll.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 400, 0));
    }
}
