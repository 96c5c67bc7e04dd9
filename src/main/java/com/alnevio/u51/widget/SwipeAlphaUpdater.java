/*
 * Copies each animated float into the layout's horizontalOffset, then has the layout recompute its
 * shadow alpha from the new offset.
 */
package com.alnevio.u51.widget;

import com.nineoldandroids.animation.ValueAnimator;

final class SwipeAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    final SwipeDownLayout layout;

    SwipeAlphaUpdater(SwipeDownLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.layout.horizontalOffset = ((Float) animation.getAnimatedValue()).floatValue();
        // Called after the write, so the alpha follows the value set on this frame.
        this.layout.updateShadowAlpha();
    }
}
