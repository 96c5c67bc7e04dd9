/*
 * Measures the swipe layout once its first layout pass is done, and stores the touch area, the
 * travel limits and the scale pivots that the swipe code uses later.
 */
package com.alnevio.u51.widget;

import com.nineoldandroids.view.ViewHelper;

import android.view.ViewTreeObserver;

final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SwipeDownLayout layout;

    LayoutReadyListener(SwipeDownLayout layout) {
        this.layout = layout;
    }

    public final void onGlobalLayout() {
        // The layout's registered listener is removed first, so later layout passes do not measure
        // again.
        this.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this.layout.layoutListener);
        // Runs the setup only while swiping is still off; enableSwipe turns it on, so the block
        // runs once.
        if (!this.layout.canSwipe) {
            SwipeDownLayout.enableSwipe(this.layout);
            int contentLeft = this.layout.contentView.getLeft();
            int contentTop = this.layout.contentView.getTop();
            // The touch rectangle is the content view's own box in the layout's coordinates, for
            // example left 20, top 100, 300×200 giving (20, 100, 320, 300).
            this.layout.touchRect.set(contentLeft, contentTop, this.layout.contentView.getWidth() + contentLeft, this.layout.contentView.getHeight() + contentTop);
            // The content can move down at most by the gap below it: in a 900-high layout with a
            // bottom of 300, that is 600.
            this.layout.maxTranslationY = this.layout.getHeight() - this.layout.touchRect.bottom;
            // The sideways slide distance is twice the content width, 600 for a 300-wide view.
            this.layout.slideDistance = this.layout.contentView.getWidth() * 2;
            ViewHelper.setPivotX(this.layout.backgroundView, this.layout.backgroundView.getWidth() / 2);
            ViewHelper.setPivotY(this.layout.backgroundView, this.layout.backgroundView.getWidth() / 2);
            ViewHelper.setPivotX(this.layout.foregroundView, this.layout.backgroundView.getWidth() / 2);
            ViewHelper.setPivotY(this.layout.foregroundView, this.layout.backgroundView.getWidth() / 2);
        }
    }
}
