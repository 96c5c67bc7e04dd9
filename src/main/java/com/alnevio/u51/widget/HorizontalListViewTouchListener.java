package com.alnevio.u51.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes the touch events of a {@link HorizontalListView} to its gesture detector.
 */
final class HorizontalListViewTouchListener implements View.OnTouchListener
{
    HorizontalListViewTouchListener(final HorizontalListView paramHorizontalListView)
    {
        view = paramHorizontalListView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returns the detector's result, so the touch counts as consumed only when a gesture
        // handler reports it handled.
        return view.gestureDetector.onTouchEvent(event);
    }

    final HorizontalListView view;
}
