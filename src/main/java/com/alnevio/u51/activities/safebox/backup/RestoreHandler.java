/*
 * Receives CloudRestoreTask messages on the main looper. Message what 2 carries the progress and
 * its maximum. Message what 5 adds newly inserted cards to the shown local count. Message what 3
 * ends the restore: it counts the local cards again, dismisses any cancel dialog and enables the
 * buttons again.
 */
package com.alnevio.u51.activities.safebox.backup;

import android.os.Handler;
import android.os.Message;

import com.alnevio.u51.R;

/**
 * Restore operation handler.
 */
final class RestoreHandler extends Handler {

    final SafeboxBackupFragment fragment;

    RestoreHandler(SafeboxBackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the fragment is detached are dropped, as in BackupHandler.
        if (fragment.getActivity() == null) {
            return;
        }
        if (msg.what == 1) {
            Object status = msg.obj;
        } else if (msg.what == 2) {
            fragment.progress = msg.arg1;
            fragment.progressMax = msg.arg2;
            if (fragment.progress <= fragment.progressMax) {
                fragment.tasksCompletedView.setProgress(fragment.progress);
            }
        } else if (msg.what == 3) {
            fragment.titleLayout.setBackIcon(R.drawable.icon_back);
            fragment.animationImage.clearAnimation();
            // The recount in LocalCountTask replaces the running total built from the what 5
            // messages.
            LocalCountTask task = new LocalCountTask(fragment, fragment.getActivity()
                    .getApplicationContext());
            task.execute(new Void[0]);
            fragment.progress = 0;
            // Unlike in BackupHandler, the dialog is dismissed whether or not it is showing.
            if (fragment.restoreCancelDialog != null) {
                fragment.restoreCancelDialog.dismiss();
                fragment.restoreCancelDialog = null;
            }
            SafeboxBackupFragment.enableButtons(fragment);
        } else if (msg.what == 5) {
            // The task sends arg1 as 1 for each inserted card, so the count grows by one for each
            // new row; updated rows do not change it.
            fragment.cardCount += msg.arg1;
            fragment.clientCardNumber = fragment.cardCount + fragment.getString(R.string.safebox_countnum);
            fragment.clientCardText.setText(fragment.clientCardNumber);
            return;
        }
    }
}
