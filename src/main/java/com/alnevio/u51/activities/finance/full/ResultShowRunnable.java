/*
 * Runs on the check fragment's handler after the scan ticks. It fades the scan bar and keyword
 * flow out over 300 ms and picks the result image from financeData's sex and level.
 * ResultAnimationListener shows the result view when the fade starts and hides the faded views
 * when it ends.
 */
package com.alnevio.u51.activities.finance.full;

import android.view.animation.AlphaAnimation;

import com.alnevio.u51.R;

final class ResultShowRunnable implements Runnable {
    final FinanceCheckDelayThread thread;

    ResultShowRunnable(FinanceCheckDelayThread financeCheckDelayThread) {
        this.thread = financeCheckDelayThread;
    }

    public final void run() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300);
        animation.setAnimationListener(new ResultAnimationListener(this));
        // Both views share this one animation object and its listener.
        thread.task.fragment.scanAnimationBar.setAnimation(animation);
        thread.task.fragment.keywordsFlow.setAnimation(animation);
        int sex = thread.task.fragment.financeData.getSex();
        int level = thread.task.fragment.financeData.getLevel();
        // Levels 1, 2 and 4 map to the same images for either sex. Level 3 uses the male rich
        // image only when sex is 1, so sex 2 with level 3 gets the female one. A level outside 1
        // to 4 leaves the image unchanged.
        if (sex == 1) {
            if (level == 1) {
                thread.task.fragment.resultImage.setImageResource(R.drawable.check_poor);
            } else if (level == 2) {
                thread.task.fragment.resultImage.setImageResource(R.drawable.check_well_off);
            } else if (level == 3) {
                thread.task.fragment.resultImage.setImageResource(R.drawable.check_male_rich);
            } else if (level == 4) {
                thread.task.fragment.resultImage.setImageResource(R.drawable.check_very_poor);
            }
        } else if (level == 1) {
            thread.task.fragment.resultImage.setImageResource(R.drawable.check_poor);
        } else if (level == 2) {
            thread.task.fragment.resultImage.setImageResource(R.drawable.check_well_off);
        } else if (level == 3) {
            thread.task.fragment.resultImage.setImageResource(R.drawable.check_female_rich);
        } else if (level == 4) {
            thread.task.fragment.resultImage.setImageResource(R.drawable.check_very_poor);
        }
    }
}
