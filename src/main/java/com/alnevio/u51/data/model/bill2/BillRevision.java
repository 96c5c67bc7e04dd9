/*
 * Holds three values, an int status, a long time and an int count, each readable under two getter
 * names; the alias getters add no logic.
 */
package com.alnevio.u51.data.model.bill2;

public final class BillRevision {
    private int revisionStatus;
    private long revisionTime;
    private int revisionCount;

    public final long getRevisionTime() {
        return revisionTime;
    }

    public final void setRevisionCount(int revisionCount) {
        this.revisionCount = revisionCount;
    }

    public final void setRevisionTime(long revisionTime) {
        this.revisionTime = revisionTime;
    }

    public final int getRevisionCount() {
        return revisionCount;
    }

    public final void setRevisionStatus(int revisionStatus) {
        this.revisionStatus = revisionStatus;
    }

    public final int getRevisionStatus() {
        return revisionStatus;
    }

    /** As ShoppingSheetDao.listLineOutCounts fills it: the line id. */
    public final long getBillId() {
        // Returns revisionTime, so setRevisionTime is the way this value gets set.
        return revisionTime;
    }

    /** The out type. */
    public final int getAccountType() {
        // Returns revisionCount, set through setRevisionCount.
        return revisionCount;
    }

    /** The number of rows. */
    public final int getCount() {
        // Returns revisionStatus, set through setRevisionStatus.
        return revisionStatus;
    }
}
