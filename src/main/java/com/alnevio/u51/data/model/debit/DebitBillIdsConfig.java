/*
 * Carries a debit bill response made of a raw List of lines, an array of line ids and a total
 * count, each stored and returned as is.
 */
package com.alnevio.u51.data.model.debit;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;

public final class DebitBillIdsConfig extends ApiResponse {
    /**
     * Raw List, so element types are not checked at compile time.
     */
    private List lines;
    private long[] lineIds;
    private int total;

    public final void setLines(List lines) {
        this.lines = lines;
    }

    public final void setLineIds(long[] lineIds) {
        this.lineIds = lineIds;
    }

    public final List getLines() {
        return lines;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final int getTotal() {
        return total;
    }

    public final long[] getLineIds() {
        return lineIds;
    }
}
