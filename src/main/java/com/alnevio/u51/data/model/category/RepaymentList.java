/*
 * An API response that holds a raw list of records by reference; the element type is not checked
 * here.
 */
package com.alnevio.u51.data.model.category;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;

public final class RepaymentList extends ApiResponse
{
    private List records;

    public final void setRecords(List records)
    {
        this.records = records;
    }

    public final List getRecords()
    {
        return records;
    }
}
