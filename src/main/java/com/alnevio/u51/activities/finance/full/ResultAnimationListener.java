/*
 * Reacts to the fade set by ResultShowRunnable. When the fade starts, the result view is made
 * visible. When it ends, the scan bar and keyword flow are set to GONE.
 */
package com.alnevio.u51.activities.finance.full;

import android.view.View;
import android.view.animation.Animation;

final class ResultAnimationListener implements Animation.AnimationListener {
    final ResultShowRunnable runnable;

    ResultAnimationListener(ResultShowRunnable resultShowRunnable) {
        this.runnable = resultShowRunnable;
    }

    public final void onAnimationEnd(Animation animation) {
        // Setting GONE keeps the faded views hidden, because an alpha animation without fill-after
        // restores full opacity once it ends.
        runnable.thread.task.fragment.scanAnimationBar.setVisibility(View.GONE);
        runnable.thread.task.fragment.keywordsFlow.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        runnable.thread.task.fragment.scanResultView.setVisibility(View.VISIBLE);
    }
}
