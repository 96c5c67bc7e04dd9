/*
 * Runs when the cancel-sync dialog is confirmed. If the backup task is not already cancelled, it
 * is stopped through both cancel(true) and cancelSync, and the fragment's backup state and backup
 * view are reset. In every case, event 10 is then posted to reload the cards and the progress
 * layout is hidden.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.alnevio.u51.core.AppDataHolder;

final class CancelSyncDialogListener implements DialogInterface.OnClickListener {
    final SafeboxFragment fragment;

    CancelSyncDialogListener(SafeboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancel backup or restore
        if (!fragment.backupTask.isCancelled()) {
            fragment.backupTask.cancel(true);
            fragment.backupTask.cancelSync();
            // Reset backup state
            SafeboxFragment.resetBackupState(fragment);
            // Finish the view
            SafeboxFragment.finishBackupView(fragment);
        }
        // Reload safebox cards
        AppDataHolder.getInstance().getEventDispatcher()
                .postEvent(10, null, null);
        // Dismiss the backup progress
        fragment.backupProgressLayout.setVisibility(View.INVISIBLE);
    }
}
