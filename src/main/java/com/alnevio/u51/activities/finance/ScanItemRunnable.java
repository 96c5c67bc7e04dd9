/*
 * Posted by ScanItemThread, it appends rule number index from the fragment's rules array to the
 * scan list adapter on the handler's thread.
 */
package com.alnevio.u51.activities.finance;

final class ScanItemRunnable implements Runnable {

    ScanItemRunnable(ScanItemThread scanitemthread, int i) {
        thread = scanitemthread;
        index = i;
    }

    public final void run() {
        thread.checkFragment.adapter.addItem(thread.checkFragment.rules[index]);
    }

    final ScanItemThread thread;
    final int index;
}
