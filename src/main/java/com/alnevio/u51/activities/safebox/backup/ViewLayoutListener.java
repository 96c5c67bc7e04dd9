/*
 * When the animation on the given view ends, it reads the view's current bounds, clears the
 * animation and lays the view out again at those same bounds. The start and repeat callbacks do
 * nothing.
 */
package com.alnevio.u51.activities.safebox.backup;

import android.view.View;
import android.view.animation.Animation;

/**
 * View layout listener.
 */
final class ViewLayoutListener implements Animation.AnimationListener {

    final SafeboxBackupFragment fragment;
    final View view;

    ViewLayoutListener(SafeboxBackupFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        int left = view.getLeft();
        int top = view.getTop();
        int width = view.getWidth();
        int height = view.getHeight();
        // The bounds are read before clearAnimation, so the same rectangle is applied again
        // afterwards.
        view.clearAnimation();
        view.layout(left, top, left + width, top + height);
    }
}
