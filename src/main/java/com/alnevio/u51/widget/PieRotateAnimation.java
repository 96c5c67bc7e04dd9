/*
 * Turns the bill pie chart by an angle over the animation's time and then selects a slice. The
 * chart is locked from start to end, and on completion its selected index and the slice listener
 * are updated. The animation registers itself as its own listener, so a caller that sets a
 * different listener replaces the locking and selection.
 */
package com.alnevio.u51.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class PieRotateAnimation extends Animation implements Animation.AnimationListener {
    private float rotateAngle;
    final BillPieChartView pieView;
    private float startAngle;
    private int endPosition;

    public PieRotateAnimation(BillPieChartView pieView, float rotateAngle, float startAngle, int endPosition) {
        this.pieView = pieView;
        String str = "startAngle : " + startAngle + ",rotateAngle : " + rotateAngle;
        this.rotateAngle = rotateAngle;
        this.startAngle = startAngle;
        this.endPosition = endPosition;
        super.setAnimationListener(this);
    }

    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        // The rotation moves linearly with the interpolated time: a start of 30, a turn of 90 and
        // t = 0.5 give 75.
        float rotation = this.startAngle + (this.rotateAngle * interpolatedTime);
        this.pieView.rotation = rotation;
        this.pieView.invalidate();
    }

    /**
     * The selection is applied only when the turn ends, so the listener hears about a slice once
     * the pie is at rest.
     */
    public final void onAnimationEnd(Animation animation) {
        this.pieView.selectedIndex = this.endPosition;
        if (this.pieView.sliceListener != null) {
            this.pieView.sliceListener.onSelected(this.pieView.selectedIndex);
        }
        // Unlocked after the listener call, so the chart stays locked while the listener runs.
        this.pieView.locked = false;
        this.pieView.invalidate();
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        this.pieView.locked = true;
    }
}
