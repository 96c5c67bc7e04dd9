package com.alnevio.u51.activities.safebox.fragment;

import android.view.View;

/**
 * Back click listener of the Safebox
 *
 */
final class SyncClickListener implements View.OnClickListener {
    final SafeboxFragment fragment;

    /**
     * Constructor of the SyncClickListener
     *
     * @param fragment
     *            the parent safebox fragment
     */
    SyncClickListener(SafeboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // While a backup runs, back asks to cancel it and keeps the dialog for SafeboxHandler to
        // dismiss. Otherwise the fragment is popped.
        if (fragment.backupTask != null && fragment.backupTask.isRunning()) {
            fragment.dialog = SafeboxFragment.createCancelSyncDialog(fragment);
        } else {
            fragment.popFragment();
        }
    }
}
