/*
 * Positive-button action of the restore cancel dialog. It tears the task down like the backup
 * counterpart, but it also sets the task's own cancelled flag through cancelSync, so the download
 * loop stops at its next check.
 */
package com.alnevio.u51.activities.safebox.backup;

import android.content.DialogInterface;

/**
 * Cancel recovery listener.
 */
final class CancelRecoverListener implements DialogInterface.OnClickListener {

    final SafeboxBackupFragment fragment;

    CancelRecoverListener(SafeboxBackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!fragment.restoreTask.isCancelled()) {
            fragment.restoreTask.cancel(true);
            // syncFromCloud and onPostExecute check only the flag that cancelSync sets, not
            // isCancelled, so this call is what stops the card loop.
            fragment.restoreTask.cancelSync();
            SafeboxBackupFragment.clearRestoreTask(fragment);
            SafeboxBackupFragment.enableButtons(fragment);
        }
        if (fragment.animationImage != null) {
            fragment.animationImage.clearAnimation();
        }
    }
}
