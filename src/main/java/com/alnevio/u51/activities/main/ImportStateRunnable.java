/*
 * Runnable posted by the import state listener that reloads the home data of the listener's
 * overview fragment.
 */
package com.alnevio.u51.activities.main;

final class ImportStateRunnable implements Runnable {
    final ImportStateListener listener;

    ImportStateRunnable(ImportStateListener importstatelistener) {
        this.listener = importstatelistener;
    }

    @Override
    public final void run() {
        String s = OverviewFragment.logTag;
        listener.fragment.loadHomeData();
    }
}
