/*
 * FinanceCheckDelayThread posts one of these per tick to mark scan row step as OK on the handler's
 * thread; for example, step 0 marks the first row.
 */
package com.alnevio.u51.activities.finance.full;

final class StepProgressRunnable implements Runnable {
    final int step;
    final FinanceCheckDelayThread thread;

    StepProgressRunnable(FinanceCheckDelayThread financeCheckDelayThread, int i) {
        this.thread = financeCheckDelayThread;
        this.step = i;
    }

    public final void run() {
        thread.task.fragment.adapter.markItemOk(step);
    }
}
