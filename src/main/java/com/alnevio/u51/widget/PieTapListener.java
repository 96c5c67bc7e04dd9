/*
 * Maps single taps on the pie chart to slice selection when they land in its ring.
 */
package com.alnevio.u51.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PieTapListener extends GestureDetector.SimpleOnGestureListener {
    final BillPieChartView view;

	PieTapListener(BillPieChartView view) {
		this.view = view;
	}

    public final boolean onSingleTapUp(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        double distance = this.view.distanceFromCenter(x, y);
        // The ring runs from a sixth to a half of the diameter from the centre: for a diameter of
        // 300, taps at distances above 50 and up to 150 select a slice.
        if (distance > ((double) (this.view.diameter / 6.0f)) && distance <= ((double) (this.view.diameter / 2.0f))) {
            int index = this.view.indexAtPoint(x, y);
            this.view.selectSlice(index);
        } else if (this.view.sliceListener != null) {
            PieSelectListener listener = this.view.sliceListener;
            int i = this.view.selectedIndex;
        }
        // Every tap is reported as handled, inside the ring or not.
        return true;
    }
}
