/*
 * Positive-button action of the backup cancel dialog. It cancels the fragment's backup task, stops
 * it, clears the fragment's reference and enables the buttons again. It then stops the spinning
 * animation.
 */
package com.alnevio.u51.activities.safebox.backup;

import android.content.DialogInterface;

/**
 * Cancel backup listener.
 */
final class CancelBackupListener implements DialogInterface.OnClickListener {

    final SafeboxBackupFragment fragment;

    CancelBackupListener(SafeboxBackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Once the task is already cancelled, a second click skips the teardown but still clears
        // the animation.
        if (!fragment.backupTask.isCancelled()) {
            fragment.backupTask.cancel(true);
            fragment.backupTask.stop();
            SafeboxBackupFragment.clearBackupTask(fragment);
            SafeboxBackupFragment.enableButtons(fragment);
        }
        if (fragment.animationImage != null) {
            fragment.animationImage.clearAnimation();
        }
    }
}
