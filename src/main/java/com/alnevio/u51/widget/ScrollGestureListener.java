/*
 * Reports whether a scroll gesture is mostly vertical, for the custom scroll view.
 */
package com.alnevio.u51.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CustomScrollView view;

    ScrollGestureListener(CustomScrollView view) {
        this.view = view;
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // True when the vertical distance is larger: a step of dy 10 and dx 4 gives true, and
        // equal distances give false.
        return Math.abs(distanceY) > Math.abs(distanceX);
    }
}
