/*
 * Carries a debit bill summary response with the same raw List of lines, array of line ids and
 * total as DebitBillIdsConfig.
 */
package com.alnevio.u51.data.model.debit;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;

public final class DebitBillSummaryConfig extends ApiResponse {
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

    /**
     * Returns the stored array itself, so writes through it change this object's ids.
     */
    public final long[] getLineIds() {
        return lineIds;
    }
}
