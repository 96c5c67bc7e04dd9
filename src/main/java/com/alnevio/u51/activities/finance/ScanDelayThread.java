/*
 * Background thread that paces the end of the scan animation once a check has succeeded. It waits,
 * marks the first three scan rows as checked one at a time, and then fades out the scan views and
 * shows a result image chosen from sex and level. All view work is posted through the fragment's
 * handler, so it runs on the handler's thread and not on this one. It reads checkData and
 * checkResult, which FinanceCheckTask stores before it starts this thread.
 */
package com.alnevio.u51.activities.finance;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.alnevio.u51.R;

final class ScanDelayThread extends Thread {
    final FinanceCheckTask task;

    ScanDelayThread(FinanceCheckTask financechecktask) {
        super();
        task = financechecktask;
    }

    public final void run() {
        try {
            // An interrupt only cuts the wait short and prints its stack trace; the thread still
            // goes on to the marking steps.
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Marks rows 0, 1 and 2 at 200 ms intervals. markChecked ignores an index beyond the
        // current row count, so a list with fewer rows simply gets fewer marks.
        for (int j = 0; j < 3; j++) {

            try {
                sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (task.fragment.adapter != null) {
                task.fragment.handler.post(new ScanStepRunnable(this, j));
            }
        }
        // This is posted after the step runnables on the same handler, so the fade runs after the
        // last row has been marked.
        task.fragment.handler.post(new Runnable() {

            public final void run() {
                // Fades from fully opaque to transparent over 300 ms. The same instance is set on
                // both the scan view and the keyword flow, so they share a single animation.
                AlphaAnimation alphaanimation = new AlphaAnimation(1.0F, 0.0F);
                alphaanimation.setDuration(300L);
                alphaanimation.setAnimationListener(new Animation.AnimationListener() {

                    // The views are hidden only when the fade ends, because the animation itself
                    // does not change their visibility.
                    public final void onAnimationEnd(Animation animation) {
                        task.fragment.scanView.setVisibility(View.GONE);
                        task.fragment.keywordsFlow.setVisibility(View.GONE);
                    }

                    public final void onAnimationRepeat(Animation animation) {
                    }

                    // The result view becomes visible as soon as the fade begins, while the scan
                    // views are still fading out.
                    public final void onAnimationStart(Animation animation) {
                        task.fragment.scanResultView.setVisibility(View.VISIBLE);
                    }

                });
                task.fragment.scanView.setAnimation(alphaanimation);
                task.fragment.keywordsFlow.setAnimation(alphaanimation);
                // If either the check data or the result is missing, no image is set.
                if (task.fragment.checkResult != null && task.fragment.checkData != null) {
                    int i = task.fragment.checkData.getSex();
                    int j = task.fragment.checkResult.getLevel();
                    // For level 3, sex 1 gets the male rich image and any other sex value gets the
                    // female one. Levels 1, 2 and 4 use the same images for both, and a level
                    // outside 1 to 4 sets no image.
                    if (i == 1) {
                        if (j == 1) {
                            task.fragment.resultImage.setImageResource(R.drawable.check_poor);
                        } else if (j == 2) {
                            task.fragment.resultImage.setImageResource(R.drawable.check_well_off);
                        } else if (j == 3) {
                            task.fragment.resultImage.setImageResource(R.drawable.check_male_rich);
                        } else if (j == 4) {
                            task.fragment.resultImage.setImageResource(R.drawable.check_very_poor);
                        }
                    } else if (j == 1) {
                        task.fragment.resultImage.setImageResource(R.drawable.check_poor);
                    } else if (j == 2) {
                        task.fragment.resultImage.setImageResource(R.drawable.check_well_off);
                    } else if (j == 3) {
                        task.fragment.resultImage.setImageResource(R.drawable.check_female_rich);
                    } else if (j == 4) {
                        task.fragment.resultImage.setImageResource(R.drawable.check_very_poor);
                    }
                }
            }
        });
    }
}
