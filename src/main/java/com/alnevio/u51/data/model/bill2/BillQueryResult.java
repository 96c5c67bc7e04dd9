/*
 * An ApiResponse carrying one page of bill query output: a raw list of summaries, a raw list of
 * records and a total count, each stored as given.
 */
package com.alnevio.u51.data.model.bill2;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;

public final class BillQueryResult extends ApiResponse {
    private int pageCount;
    private List summaries;
    private List records;

    public final void setSummaries(List summaries) {
        this.summaries = summaries;
    }

    public final List getRecords() {
        return records;
    }

    public final void setRecords(List records) {
        this.records = records;
    }

    public final int getTotal() {
        // The total lives in the pageCount field, and getTotal and setTotal are its only
        // accessors.
        return pageCount;
    }

    public final void setTotal(int total) {
        this.pageCount = total;
    }

    public final List getSummaries() {
        return summaries;
    }
}
