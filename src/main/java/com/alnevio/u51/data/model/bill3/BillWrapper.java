/*
 * An API response that wraps one BillDetail and an int count, each stored as set.
 */
package com.alnevio.u51.data.model.bill3;

import com.alnevio.u51.data.model.ApiResponse;

public final class BillWrapper extends ApiResponse
{
    private int count;
    /**
     * Null until setDetail runs.
     */
    private BillDetail detail;

    public final void setDetail(BillDetail detail)
    {
        this.detail = detail;
    }

    public final BillDetail getDetail()
    {
        return detail;
    }

    public final void setCount(int count)
    {
        this.count = count;
    }
}
