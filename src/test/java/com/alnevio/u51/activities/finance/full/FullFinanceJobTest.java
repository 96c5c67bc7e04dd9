package com.alnevio.u51.activities.finance.full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.widget.TitleLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Full finance check: the four input steps, the check on the server, then its report. */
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
        MainScreens.signIn("full");
        MainActivity activity = MainScreens.open(null);

        FullFinanceInputFragment input = new FullFinanceInputFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.FrameLayout_Main_Fragment, input, FullFinanceInputFragment.TAG).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        TitleLayout title = (TitleLayout) input.getView().findViewById(R.id.Title_Layout);
        for (int step = 0; step < 4; step++) {
            title.getRightContainer().performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(3, input.viewPager.getCurrentItem());

        FullFinanceCheckFragment check = (FullFinanceCheckFragment) waitFor(activity, FullFinanceCheckFragment.TAG);
        for (int i = 0; i < 600 && check.getView().findViewById(R.id.TextView_Check_Result_Report).getVisibility() != android.view.View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        check.getView().findViewById(R.id.TextView_Check_Result_Report).performClick();
        waitFor(activity, FullFinanceReportFragment.TAG);
    }
}
