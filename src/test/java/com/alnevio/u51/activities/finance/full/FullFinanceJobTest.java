package com.alnevio.u51.activities.finance.full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.api.lifecondition.LifeConditionApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.widget.TitleLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Full finance check: the four input steps, the check on the server, then its report with the ranks among the users. */
@RunWith(RobolectricTestRunner.class)
public class FullFinanceJobTest {

    private static Fragment waitFor(MainActivity activity, String tag) throws Exception {
        Fragment fragment = null;
        for (int i = 0; i < 600 && (fragment == null || fragment.getView() == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        }
        assertNotNull(tag, fragment);
        return fragment;
    }

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void fourStepsThenCheckThenReport() throws Exception {
        // A user before, who earns and keeps less.
        UserInfo before = MainScreens.signIn("fulllow");
        LifeConditionApi.submitCondition(before.getUserId(), before.getToken(), "1", "1", "1", "0", "500", "400");
        MainScreens.signIn("full");
        // The main screen's first sync sets the finance data the steps fill: it ends first.
        final boolean[] synced = {false};
        AppDataHolder.getInstance().getEventDispatcher().addListener((what, bundle, object) -> synced[0] |= what == 36);
        MainActivity activity = MainScreens.open(null);
        MainScreens.waitUntil(() -> synced[0]);

        FullFinanceInputFragment input = new FullFinanceInputFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.FrameLayout_Main_Fragment, input, FullFinanceInputFragment.TAG).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        TitleLayout title = (TitleLayout) input.getView().findViewById(R.id.Title_Layout);
        for (int step = 0; step < 4; step++) {
            if (step == 1) {
                // Step two's month income.
                input.stepTwoFragment.monthIncomeAmount = 20000;
            }
            title.getRightContainer().performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(3, input.viewPager.getCurrentItem());

        FullFinanceCheckFragment check = (FullFinanceCheckFragment) waitFor(activity, FullFinanceCheckFragment.TAG);
        // The keywords move only from the cloud's onDraw, which a view group skips while it will not draw.
        assertFalse(check.keywordsFlow.willNotDraw());
        for (int i = 0; i < 600 && !check.getView().findViewById(R.id.TextView_Check_Result_Report).isShown(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        check.getView().findViewById(R.id.TextView_Check_Result_Report).performClick();
        View report = waitFor(activity, FullFinanceReportFragment.TAG).getView();
        String income = ((TextView) report.findViewById(R.id.TextView_Income_Rank)).getText().toString();
        assertTrue(income, income.matches("您的月收入 20000 优于([1-9]\\d?|100)% 的人"));
    }
}
