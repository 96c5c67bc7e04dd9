/*
 * Completion and cancellation notifications; SyncManager calls onFinished when start2 begins, and
 * SyncTask calls onCancelled when it ends.
 */
package com.alnevio.u51.activities.main;

public interface SyncCallback {
    void onFinished();

    void onCancelled();
}
