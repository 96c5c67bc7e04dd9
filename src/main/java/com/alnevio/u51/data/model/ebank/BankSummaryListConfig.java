/*
 * Wraps a response's raw List of summaries; the getter returns the same list instance the setter
 * stored, or null before any set.
 */
package com.alnevio.u51.data.model.ebank;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;

public final class BankSummaryListConfig extends ApiResponse {
    private List summaryList;

    public final void setSummaryList(List summaryList) {
        this.summaryList = summaryList;
    }

    public final List getSummaryList() {
        return summaryList;
    }
}
