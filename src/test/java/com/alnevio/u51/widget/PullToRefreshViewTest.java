package com.alnevio.u51.widget;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pulling a list down past the refresh point refreshes it; a shorter pull springs back. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {

    private PullToRefreshView refreshView;
    private PullDownListView list;
    private int refreshes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        refreshView = new PullToRefreshView(activity, null);
        list = new PullDownListView(activity, null);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
        refreshView.addView(list);
        refreshView.onFinishInflate();
        refreshView.setActionCallback(new ActionCallback() {
            @Override
            public void onAction() {
                refreshes++;
            }
        });
        activity.setContentView(refreshView);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pull(float distance) {
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        for (float y = 100 + distance / 4; y <= 100 + distance; y += distance / 4) {
            list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 100 + distance, 0));
    }

    @Test
    public void aLongPullRefreshesUntilTheRefreshIsComplete() {
        pull(refreshView.headerHeight * 5);
        assertEquals(1, refreshes);
        assertTrue(refreshView.isRefreshing());
        assertEquals(-refreshView.headerHeight, refreshView.getScrollY());

        refreshView.onRefreshComplete();
        assertFalse(refreshView.isRefreshing());
        assertEquals(0, refreshView.getScrollY());
    }

    @Test
    public void aSlowLongPullOnAScrollViewRefreshes() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PullToRefreshView scrollRefreshView = new PullToRefreshView(activity, null);
        PullDownScrollView scroll = new PullDownScrollView(activity);
        scroll.addView(new TextView(activity));
        scrollRefreshView.addView(scroll);
        scrollRefreshView.onFinishInflate();
        scrollRefreshView.setActionCallback(new ActionCallback() {
            @Override
            public void onAction() {
                refreshes++;
            }
        });
        activity.setContentView(scrollRefreshView);
        shadowOf(Looper.getMainLooper()).idle();

        // Each move is 2 px, less than the touch slop, as in a slow steady drag.
        long now = SystemClock.uptimeMillis();
        float end = 100 + scrollRefreshView.headerHeight * 5;
        scroll.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        for (float y = 102; y <= end; y += 2) {
            scroll.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        scroll.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, end, 0));
        assertEquals(1, refreshes);
        assertTrue(scrollRefreshView.isRefreshing());
    }

    @Test
    public void aShortPullSpringsBackWithoutRefreshing() {
        pull(refreshView.headerHeight * 2);
        assertEquals(0, refreshes);
        assertFalse(refreshView.isRefreshing());
        assertEquals(0, refreshView.getScrollY());
    }
}
