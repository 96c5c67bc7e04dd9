/*
 * An API response carrying a list of items and a total count. total is set separately and is not
 * taken from the size of items.
 */
package com.alnevio.u51.data.model.bank;

import com.alnevio.u51.data.model.ApiResponse;

import java.io.Serializable;
import java.util.List;

public final class ServiceList extends ApiResponse implements Serializable
{
    private List items;
    private int total;

    public final void setItems(List items)
    {
        this.items = items;
    }

    public final List getItems()
    {
        return items;
    }

    public final void setTotal(int total)
    {
        this.total = total;
    }

    public final int getTotal()
    {
        return total;
    }
}
