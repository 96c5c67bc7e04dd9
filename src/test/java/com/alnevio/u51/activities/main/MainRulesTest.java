package com.alnevio.u51.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.commservice.CommServiceActivity;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.U51DataProvider;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.data.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Rules of the main screen: stored push actions, the sync state bar, back timing, the spending slices. */
@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Before
    public void storedUser() {
        // The app's provider made afresh: a task still running from the test before may have made it with no context.
        Robolectric.setupContentProvider(U51DataProvider.class, "com.alnevio.u51");
        UserInfo user = new UserInfo();
        user.setUserId("10");
        user.setToken("t");
        AppDataHolder.getInstance().setProfile(user);
    }

    private MainActivity start() {
        MainActivity activity = MainScreens.open(null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void storedPushOpensItsPageTwoSecondsLaterAndABadActionNothing() {
        PrefsHelper.putString2(RuntimeEnvironment.getApplication(), "account", "push_data", "1|https://www.service.example/a.html|x");
        MainActivity activity = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommServiceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.service.example/a.html", opened.getStringExtra("key_url"));

        PrefsHelper.putString2(RuntimeEnvironment.getApplication(), "account", "push_data", "x|https://www.service.example/a.html");
        MainActivity other = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void syncStateBarShowsTheStatusThenClosesOnCancel() {
        MainActivity activity = start();
        Bundle finished = new Bundle();
        finished.putInt("is_finish", 1);
        AppDataHolder.getInstance().getEventDispatcher().notifyStringListeners(0, "正在同步", finished);
        shadowOf(Looper.getMainLooper()).idle();
        View bar = activity.findViewById(R.id.RelativeLayout_Main_State);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("正在同步", ((TextView) activity.findViewById(R.id.TextView_Main_State)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ImageView_Main_Cancel).getVisibility());
        activity.findViewById(R.id.ImageView_Main_Cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void secondBackAfterTwoSecondsAsksAgain() throws Exception {
        MainActivity activity = start();
        activity.onBackPressed();
        Thread.sleep(2100);
        ShadowToast.reset();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spendingShowsTheFiveLargestCategoriesAndTheRestTogether() {
        MainActivity activity = start();
        activity.findViewById(R.id.LinearLayout_Main_Tab_Analyze).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AnalyzeFragment analyze = (AnalyzeFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_analyze");
        List<RepaymentSummary> categories = new ArrayList<RepaymentSummary>();
        for (int amount = 10; amount <= 80; amount += 10) {
            RepaymentSummary summary = new RepaymentSummary();
            summary.setTotalAmount(amount);
            categories.add(summary);
        }
        analyze.consumeCategoryCard.showCategories(categories, null);
        ViewGroup rows = (ViewGroup) analyze.getView().findViewById(R.id.LinearLayout_Consume_Category);
        String[] shares = {"22.22%", "19.44%", "16.67%", "13.89%", "11.11%", "16.67%"};
        assertEquals(6, rows.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(shares[i], ((TextView) rows.getChildAt(i).findViewById(R.id.TextView_Consume_Category_Amount)).getText().toString());
        }
        assertEquals("其他", ((TextView) rows.getChildAt(5).findViewById(R.id.TextView_Consume_Category_Name)).getText().toString());
    }
}
