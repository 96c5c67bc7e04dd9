/*
 * Serializable statistics record: a label and hint plus counters for total, skipped, pending,
 * retries, success and failed, and start and end times. It also answers as an advice entry through
 * four getters that reuse fields under other names: getName returns label, getContent hint,
 * getType pending and getReadFlag retries.
 */
package com.alnevio.u51.data.model.stats;

import java.io.Serializable;

public final class StatRecord implements Serializable {
    private String label;
    private String hint;

    /**
     * All counters are ints and both times are longs, each 0 until its setter runs.
     */
    private int total;
    private int skipped;
    private long startTime;
    private long endTime;
    private int pending;
    private int retries;
    private int success;
    private int failed;

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getHint() {
        return hint;
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }

    public final int getTotal() {
        return total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final int getPending() {
        return pending;
    }

    public final void setPending(int pending) {
        this.pending = pending;
    }

    public final int getRetries() {
        return retries;
    }

    public final void setRetries(int retries) {
        this.retries = retries;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setSuccess(int success) {
        this.success = success;
    }

    public final void setFailed(int failed) {
        this.failed = failed;
    }
    
    public final void setSkipped(int skipped) {
        this.skipped = skipped;
    }

    /** An advice (AdviseApi) under the names the remind list reads: title. */
    public final String getName() {
        return label;
    }

    /** content. */
    public final String getContent() {
        return hint;
    }

    /** type. */
    public final int getType() {
        // Returns pending, so setPending(2) makes getType() yield 2 as well.
        return pending;
    }

    /** status, non-zero once read. */
    public final int getReadFlag() {
        // Reads retries, so a record whose retries stays at 0 reads as unread.
        return retries;
    }
}
