/*
 * Tracks an animation that closes the swipe layout. It marks the layout as animating while it
 * runs, and on the end it clears that flag and the expanded flag and tells the listener about the
 * reset.
 */
package com.alnevio.u51.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class SwipeCloseListener extends AnimatorListenerAdapter {
    final SwipeDownLayout layout;

    SwipeCloseListener(SwipeDownLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.layout.animating = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.layout.animating = false;
        // Expanded is cleared only at the end, so the layout still counts as expanded while it
        // closes.
        this.layout.isExpanded = false;
        if (this.layout.swipeListener != null) {
            this.layout.swipeListener.onReset();
        }
    }
}
