/*
 * Posted by ScanDelayThread for steps 0 to 2, it marks scan row step as checked in the fragment's
 * adapter on the handler's thread.
 */
package com.alnevio.u51.activities.finance;

final class ScanStepRunnable implements Runnable {
    final ScanDelayThread thread;
    final int step;

    ScanStepRunnable(ScanDelayThread scandelaythread, int i) {
        thread = scandelaythread;
        step = i;
    }

    public final void run() {
        thread.task.fragment.adapter.markChecked(step);
    }

}
