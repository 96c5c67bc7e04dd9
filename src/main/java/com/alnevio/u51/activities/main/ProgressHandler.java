/*
 * Animates SyncManager's progress on the looper of the thread that built the manager. Each message
 * 1 shows the current value on the logo view and status text, then moves it one step toward
 * maxProgress. SyncTask raises maxProgress as sync stages report.
 */
package com.alnevio.u51.activities.main;

import android.os.Handler;
import android.os.Message;

import com.alnevio.u51.R;

final class ProgressHandler extends Handler {
    final SyncManager syncManager;

    ProgressHandler(SyncManager syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public final void handleMessage(Message message) {
        // Once SyncManager.cancel has set cancelled, messages are ignored and the loop stops,
        // because nothing is rescheduled.
        if (message.what == 1 && !this.syncManager.cancelled) {
            if (this.syncManager.progressView != null) {
                this.syncManager.progressView.setProgress(this.syncManager.progress);
            }
            if (this.syncManager.statusText != null) {
                String str = this.syncManager.context.getString(R.string.syncing_data) + this.syncManager.progress + "%";
                this.syncManager.statusText.setText(str);
            }

            if (this.syncManager.progress < 100) {
                SyncManager manager = this.syncManager;
                manager.progress++;
                // Progress is clamped to the stage ceiling, so the display creeps up and waits
                // there. For example, with maxProgress 15 and progress 15, the increment gives 16
                // and the clamp puts it back to 15.
                if (this.syncManager.progress > this.syncManager.maxProgress) {
                    this.syncManager.progress = this.syncManager.maxProgress;
                }
                // The handler reschedules itself every 500 ms while progress is below 100.
                // SyncTask.onPostExecute sets 100 and removes pending message 1, which ends the
                // loop.
                sendEmptyMessageDelayed(1, 500);
            }
        }
    }
}
