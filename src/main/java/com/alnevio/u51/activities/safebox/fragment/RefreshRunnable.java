/*
 * Calls SafeboxFragment.reloadCards on the held fragment each time it is run, on whichever thread
 * runs it.
 */
package com.alnevio.u51.activities.safebox.fragment;

final class RefreshRunnable implements Runnable {
    final SafeboxFragment fragment;

    RefreshRunnable(SafeboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SafeboxFragment.reloadCards(fragment);
    }
}
