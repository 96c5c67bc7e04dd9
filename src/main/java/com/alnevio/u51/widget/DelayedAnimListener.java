/*
 * Listens to one swipe-layout animation, keeping the layout's animating flag in step with it. Only
 * when the delay it was built with is 300 or more does it also tell the swipe listener.
 */
package com.alnevio.u51.widget;

import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class DelayedAnimListener extends AnimatorListenerAdapter {
    final SwipeDownLayout layout;
    final int delay;

    DelayedAnimListener(SwipeDownLayout layout, int delay) {
        this.layout = layout;
        this.delay = delay;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.layout.animating = true;
        // With a delay of 300 or more, the start reports onExpand; a delay of 200 reports nothing.
        if (this.delay >= 300 && this.layout.swipeListener != null) {
            this.layout.swipeListener.onExpand();
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.layout.animating = false;
        // The end reports onCollapse under the same delay rule, so one animation gives an expand
        // then a collapse.
        if (this.delay >= 300 && this.layout.swipeListener != null) {
            this.layout.swipeListener.onCollapse();
        }
        // The hint view is shown at the end whatever the delay.
        this.layout.hintView.setVisibility(View.VISIBLE);
    }
}
