package com.alnevio.u51.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alnevio.u51.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The gesture lock hands on the cells a stroke passes, the jumped-over ones included. */
@RunWith(RobolectricTestRunner.class)
public class LockViewTest {

    @Test
    public void aStrokeTakesInTheCellsItJumpsOver() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LockView lock = new LockView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.lockNormal, "@drawable/icon_loading_gray")
                .addAttribute(R.attr.lockSelected, "@drawable/icon_loading_colorful").build());
        lock.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        lock.layout(0, 0, 300, 300);
        final List<List<Integer>> patterns = new ArrayList<List<Integer>>();
        lock.setOnPatternListener(new ListLoadListener() {
            @Override
            public void onListLoaded(List cells) {
                patterns.add(new ArrayList<Integer>(cells));
            }
        });

        // Cell centres: columns and rows at 50, 150 and 250. Top left to top right, down to the
        // bottom right, then to its neighbour on the left.
        float[][] stroke = {{50, 50}, {250, 50}, {250, 250}, {150, 250}};
        long now = SystemClock.uptimeMillis();
        lock.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stroke[0][0], stroke[0][1], 0));
        for (int i = 1; i < stroke.length; i++) {
            lock.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, stroke[i][0], stroke[i][1], 0));
        }
        lock.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, 250, 0));

        assertEquals("[[0, 1, 2, 5, 8, 7]]", patterns.toString());
    }
}
