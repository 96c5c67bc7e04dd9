/*
 * Copies each animated float from a running ValueAnimator into the swipe layout's verticalOffset
 * field. The layout reads that field itself; nothing here redraws it, so whatever draws the layout
 * must happen elsewhere.
 */
package com.alnevio.u51.widget;

import com.nineoldandroids.animation.ValueAnimator;

final class AlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    final SwipeDownLayout layout;

    AlphaUpdater(SwipeDownLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator's value is unboxed straight into the field, so the animator must produce
        // Float values.
        this.layout.verticalOffset = ((Float) animation.getAnimatedValue()).floatValue();
    }
}
