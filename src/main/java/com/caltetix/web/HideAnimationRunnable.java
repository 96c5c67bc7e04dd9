/*
 * Hides the splash view in two stages. It first calls MainActivity.markSplashHidden, then plays
 * the fade-out animation, and the attached HideAnimationListener removes the view once the
 * animation ends. MainWebViewClient only schedules a hide while splashHidden is false.
 */
package com.caltetix.web;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class HideAnimationRunnable implements Runnable {

    final MainActivity activity;

    HideAnimationRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity.markSplashHidden(this.activity);
        Animation animation = AnimationUtils.loadAnimation(this.activity.activity, AnimIds.fadeOutAnimation);
        animation.setAnimationListener(new HideAnimationListener(this));
        this.activity.splashView.startAnimation(animation);
    }
}
