/*
 * Background thread that hands each of the check fragment's rule items to its adapter on the
 * fragment's handler, pausing between items so the whole list appears over about three seconds.
 */
package com.alnevio.u51.activities.finance.full;

final class CheckAnimationThread extends Thread {
    final FullFinanceCheckFragment fragment;

    CheckAnimationThread(FullFinanceCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int size = 0;

        if (fragment.ruleItems != null) {
            size = fragment.ruleItems.length;
        }

        for (int i = 0; i < size; ++i) {
            if (fragment.adapter != null) {
                fragment.handler.post(new ProgressUpdateRunnable(this, i));
            }
            try {
                // With 4 items each pause is 3000 / 4 = 750 ms; the loop only runs when size is at
                // least 1, so the division never sees zero.
                Thread.sleep(3000 / size);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
