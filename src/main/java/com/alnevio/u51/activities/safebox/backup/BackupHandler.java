/*
 * Receives backup task messages on the main looper and updates the fragment. Message what 2
 * carries the progress and its maximum in arg1 and arg2. Message what 3 marks the end: the server
 * count is fetched again, any open cancel dialog is dismissed, the back icon is restored and the
 * buttons are enabled again.
 */
package com.alnevio.u51.activities.safebox.backup;

import android.os.Handler;
import android.os.Message;

import com.alnevio.u51.R;

/**
 * Backup operation handler.
 */
final class BackupHandler extends Handler {

    final SafeboxBackupFragment fragment;

    BackupHandler(SafeboxBackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the fragment has lost its activity are dropped, because the
        // views and the context used below need it.
        if (fragment.getActivity() == null) {
            return;
        }
        if (msg.what == 1) {
            Object status = msg.obj;
        } else if (msg.what == 2) {
            fragment.progress = msg.arg1;
            fragment.progressMax = msg.arg2;
            // Progress above the maximum is stored on the fragment but not drawn.
            if (fragment.progress <= fragment.progressMax) {
                fragment.tasksCompletedView.setProgress(fragment.progress);
            }
        } else if (msg.what == 3) {
            fragment.animationImage.clearAnimation();
            fragment.progress = 0;
            ServerCountTask task = new ServerCountTask(fragment, fragment.getActivity()
                    .getApplicationContext());
            task.execute(new Void[0]);
            CardLoadTask loadTask = new CardLoadTask(fragment, fragment.getActivity()
                    .getApplicationContext());
            loadTask.equals(0);
            if (fragment.backupCancelDialog != null && fragment.backupCancelDialog.isShowing()) {
                fragment.backupCancelDialog.dismiss();
                fragment.backupCancelDialog = null;
            }
            fragment.titleLayout.setBackIcon(R.drawable.icon_back);
            SafeboxBackupFragment.enableButtons(fragment);
        }
    }
}
