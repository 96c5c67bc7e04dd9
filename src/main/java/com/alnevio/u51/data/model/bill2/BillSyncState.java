/*
 * Mutable holder of a sync status, a sync time as a long and a sync count, with no checks or
 * derived values; callers set and read each field through its accessor pair.
 */
package com.alnevio.u51.data.model.bill2;

public final class BillSyncState {
    private int syncStatus;
    private long syncTime;
    private int syncCount;

    public final int getSyncStatus() {
        return syncStatus;
    }

    public final void setSyncStatus(final int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public final long getSyncTime() {
        return syncTime;
    }

    public final void setSyncTime(final long syncTime) {
        this.syncTime = syncTime;
    }

    public final int getSyncCount() {
        return syncCount;
    }

    public final void setSyncCount(final int syncCount) {
        this.syncCount = syncCount;
    }
}
