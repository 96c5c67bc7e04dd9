/*
 * Confirm action of the cloud clear dialog built by MenuClickListener. It starts clearing the
 * server copy through the fragment, unless the fragment reports a task already running.
 */
package com.alnevio.u51.activities.safebox.backup;

import android.content.DialogInterface;

/**
 * Cloud clear confirmation listener.
 */
final class ClearServerConfirmListener implements DialogInterface.OnClickListener {

    final MenuClickListener menuListener;

    ClearServerConfirmListener(MenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!SafeboxBackupFragment.isTaskRunning(menuListener.fragment)) {
            SafeboxBackupFragment.startClearServer(menuListener.fragment);
        }
    }
}
