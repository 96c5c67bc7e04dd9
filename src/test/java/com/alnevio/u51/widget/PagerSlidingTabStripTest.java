package com.alnevio.u51.widget;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The tab strip has a tab per page, titled by the pager, and a tapped tab shows its page. */
@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

    @Test
    public void aTappedTabShowsItsPageAndIsMarked() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final String[] titles = {"通知", "活动", "精选"};
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity, null);
        strip.e(0xffff0000);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(strip, new LinearLayout.LayoutParams(-1, 100));
        root.addView(pager, new LinearLayout.LayoutParams(-1, 400));
        activity.setContentView(root);
        strip.setViewPager(pager);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, strip.tabsContainer.getChildCount());
        assertEquals("精选", ((TextView) strip.tabsContainer.getChildAt(2)).getText().toString());
        strip.tabsContainer.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pager.getCurrentItem());
        assertEquals(0xffff0000, ((TextView) strip.tabsContainer.getChildAt(2)).getCurrentTextColor());
        assertEquals(strip.tabTextColor, ((TextView) strip.tabsContainer.getChildAt(0)).getCurrentTextColor());
    }
}
