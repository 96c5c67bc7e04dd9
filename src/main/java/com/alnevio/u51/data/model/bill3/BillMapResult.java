/*
 * An API response whose payload is a raw Map, held by reference, with key and value types left to
 * the caller.
 */
package com.alnevio.u51.data.model.bill3;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.Map;

public final class BillMapResult extends ApiResponse
{
    private Map entries;

    public final void setEntries(Map entries)
    {
        this.entries = entries;
    }

    public final Map getEntries()
    {
        return entries;
    }
}
