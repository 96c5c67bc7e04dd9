/*
 * Handles the back button. While a backup or restore task runs, it opens a cancel dialog instead
 * of leaving, and stores that dialog on the fragment so the handlers can dismiss it later.
 */
package com.alnevio.u51.activities.safebox.backup;

import android.view.View;

/**
 * Back button listener.
 */
final class BackButtonListener implements View.OnClickListener {

    final SafeboxBackupFragment fragment;

    BackButtonListener(SafeboxBackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.backupTask != null && fragment.backupTask.isRunning()) {
            fragment.backupCancelDialog = SafeboxBackupFragment.showBackupCancelDialog(fragment);
        } else if (fragment.restoreTask != null && fragment.restoreTask.isRunning()) {
            fragment.restoreCancelDialog = SafeboxBackupFragment.showRestoreCancelDialog(fragment);
        } else if (fragment.clearTask != null && fragment.clearTask.isRunning()) {
            // A running clear task makes back do nothing, so the screen cannot be left until the
            // clear ends.
            return;
        } else {
            fragment.getActivity().finish();
        }
    }
}
