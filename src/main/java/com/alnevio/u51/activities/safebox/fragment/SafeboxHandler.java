/*
 * Applies backup and restore updates to the fragment's views on the thread whose looper it uses.
 * Message 1 sets serverNumView's text from msg.obj. Message 3 ends the backup view, restores the
 * back icon and dismisses the cancel-sync dialog if it is showing.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alnevio.u51.R;

/**
 * The message handler of safebox
 * 
 */
final class SafeboxHandler extends Handler {
    final SafeboxFragment fragment;

    SafeboxHandler(SafeboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Backup or restore message
        if (msg.what == 1) {
            // msg.obj must be a String here, or the cast throws ClassCastException.
            String text = (String) msg.obj;
            fragment.serverNumView.setText(text);
        } else if (msg.what == 2) {
            // Backup or restore progress
        } else if (msg.what == 3) {
            // Show header
            fragment.backupProgressLayout.setVisibility(View.INVISIBLE);
            SafeboxFragment.finishBackupView(fragment);
            // Back icon to left
            fragment.titleLayout.setLeftIcon(R.drawable.icon_back);

            if (fragment.dialog != null && fragment.dialog.isShowing()) {
                fragment.dialog.dismiss();
                fragment.dialog = null;
            }
        } else if (msg.what == 4) {
            int count = msg.arg1;
        }
    }
}
