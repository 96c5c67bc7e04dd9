/*
 * Runs after a successful check. It waits three seconds, then every 200 ms posts a runnable that
 * marks the next scan row OK. It ends by posting ResultShowRunnable to reveal the result.
 */
package com.alnevio.u51.activities.finance.full;

final class FinanceCheckDelayThread extends Thread {
    final FinanceCheckTask task;

    FinanceCheckDelayThread(FinanceCheckTask financeCheckTask) {
        this.task = financeCheckTask;
    }

    public final void run() {
        int i;
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int index = task.fragment.step.ordinal() + 1;
        // The tick count depends on the step ordinal: 0 or 1 gives 2 ticks, 2 gives 4, 3 gives 7,
        // and any higher ordinal gives none.
        if (index <= 2) {
            i = 2;
        } else {
            i = index > 3 ? (index <= 4 ? 7 : 0) : 4;
        }
        for (index = 0; index < i; index++) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (task.fragment.adapter != null) {
                task.fragment.handler.post(new StepProgressRunnable(this, index));
            }
        }
        task.fragment.handler.post(new ResultShowRunnable(this));
    }
}
