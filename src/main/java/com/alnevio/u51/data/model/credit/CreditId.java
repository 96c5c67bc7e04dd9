/*
 * An API response carrying a single long id, which is 0 until setId runs.
 */
package com.alnevio.u51.data.model.credit;

import com.alnevio.u51.data.model.ApiResponse;

public final class CreditId extends ApiResponse
{
    private long id;

    public final void setId(long id)
    {
        this.id = id;
    }

    public final long getId()
    {
        return id;
    }
}
