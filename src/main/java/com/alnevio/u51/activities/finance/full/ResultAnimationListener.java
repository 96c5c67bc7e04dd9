package com.alnevio.u51.activities.finance.full;

import android.view.animation.Animation;

final class ResultAnimationListener implements Animation.AnimationListener {
    final ResultShowRunnable runnable;

    ResultAnimationListener(ResultShowRunnable resultShowRunnable) {
        this.runnable = resultShowRunnable;
    }

    /**
     * 8 is View.GONE, so the faded views stop taking up layout space.
     */
    public final void onAnimationEnd(Animation animation) {
        runnable.thread.task.fragment.scanAnimationBar.setVisibility(8);
        runnable.thread.task.fragment.keywordsFlow.setVisibility(8);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * 0 is View.VISIBLE. The result view appears as the fade begins.
     */
    public final void onAnimationStart(Animation animation) {
        runnable.thread.task.fragment.scanResultView.setVisibility(0);
    }
}
