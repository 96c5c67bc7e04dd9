/*
 * Tracks an animation that opens the swipe layout, marking the layout as animating while it runs
 * and as expanded once it ends.
 */
package com.alnevio.u51.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class SwipeOpenListener extends AnimatorListenerAdapter {
    final SwipeDownLayout layout;

    SwipeOpenListener(SwipeDownLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.layout.animating = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.layout.animating = false;
        // Expanded is set only at the end, so the layout does not count as expanded while it
        // opens.
        this.layout.isExpanded = true;
        if (this.layout.swipeListener != null) {
            SwipeCallback callback = this.layout.swipeListener;
        }
    }
}
