/*
 * Listens to the splash fade-out started by HideAnimationRunnable and ignores start and repeat
 * events. When the animation ends, it sets the splash view to GONE so it no longer takes up layout
 * space.
 */
package com.caltetix.web;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {

    final HideAnimationRunnable runnable;

    HideAnimationListener(HideAnimationRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        runnable.activity.splashView.setVisibility(View.GONE);
    }
}
