/*
 * Turns single taps on the budget view into a listener tap when they land on the marker.
 */
package com.alnevio.u51.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class BudgetTapListener extends GestureDetector.SimpleOnGestureListener {
    final BudgetAdjustView view;

    BudgetTapListener(BudgetAdjustView view) {
        this.view = view;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The hit test is left to the view's isTouchOnMarker; taps elsewhere reach no one.
        if (this.view.isTouchOnMarker(x, y)) {
            if (this.view.listener != null) {
                this.view.listener.onTap();
            }
        }
        // Returns true for every tap, even a miss, so the detector treats all single taps as
        // handled.
        return true;
    }
}
