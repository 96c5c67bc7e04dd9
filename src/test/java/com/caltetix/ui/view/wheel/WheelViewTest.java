package com.caltetix.ui.view.wheel;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.caltetix.ui.view.wheel.adapter.NumericWheelAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The wheel's moves: kept within its items, reported while dragged and when it comes to rest. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private WheelView wheel;
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        wheel = new WheelView(activity, null);
        activity.setContentView(wheel);
        wheel.setViewAdapter(new NumericWheelAdapter(activity, 1, 9));
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onWheelScrolling(int oldValue, int newValue) {
                heard.add("scrolling " + oldValue + ">" + newValue);
            }

            @Override
            public void onWheelChanged(WheelView view, int oldValue, int newValue) {
                heard.add("changed " + oldValue + ">" + newValue);
            }
        });
    }

    @Test
    public void setCurrentItemStaysWithinTheItemsAndIsNotReported() {
        wheel.setCurrentItem(20, false);
        assertEquals(8, wheel.getCurrentItem());
        wheel.setCurrentItem(-3, false);
        assertEquals(0, wheel.getCurrentItem());
        assertEquals("[]", heard.toString());
    }

    @Test
    public void aDragUpTurnsToLaterItemsAndReportsTheRestingItem() {
        float itemHeight = 40 * wheel.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300 - itemHeight, 0));
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300 - 2 * itemHeight, 0));
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 300 - 2 * itemHeight, 0));
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 300, 0));

        assertEquals(2, wheel.getCurrentItem());
        assertEquals("[scrolling 0>1, scrolling 1>2, changed 0>2, changed 2>2]", heard.toString());
    }
}
