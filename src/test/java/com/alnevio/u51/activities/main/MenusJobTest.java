package com.alnevio.u51.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.commservice.CommServiceActivity;
import com.alnevio.u51.activities.commservice.ForumActivity;
import com.alnevio.u51.activities.fp.FpMsgCenterFragment;
import com.alnevio.u51.widget.TitleLayout3;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The Analyze and More tabs with their menus, and the message center opened from the planner tab. */
@RunWith(RobolectricTestRunner.class)
public class MenusJobTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }
    private MainActivity activity;

    @Before
    public void signIn() throws Exception {
        MainScreens.signIn("menu");
        activity = MainScreens.open(null);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void analyzeAndMoreMenusOpenTheirEntries() {
        click(R.id.LinearLayout_Main_Tab_Analyze);
        click(R.id.LinearLayout_Main_Tab_More);
        GridView grid = (GridView) activity.findViewById(R.id.GridView_More_Menu);
        assertEquals(12, grid.getAdapter().getCount());
        grid.performItemClick(null, 6, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommServiceActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("key_url").startsWith("https://www.service.example/import/tel.html"));
        click(R.id.LinearLayout_More_Forum);
        assertEquals(ForumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.LinearLayout_More_Personal_Center);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("my_personal_center").isAdded());
    }

    @Test
    public void messageCenterShowsItsThreeTabs() {
        click(R.id.LinearLayout_Main_Tab_Fp);
        ((TitleLayout3) activity.findViewById(R.id.TitleLayout_Account)).getRightContainer().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        FpMsgCenterFragment center = (FpMsgCenterFragment) activity.getSupportFragmentManager().findFragmentByTag(FpMsgCenterFragment.TAG);
        ViewPager pager = (ViewPager) center.getView().findViewById(R.id.pager);
        assertEquals("理财资讯 理财月报 历史推荐", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1) + " "
                + pager.getAdapter().getPageTitle(2));
        // The unselected titles are a light shade of the white selected one, readable on the dark strip.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) center.getView().findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(0x99ffffff, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
    }
}
