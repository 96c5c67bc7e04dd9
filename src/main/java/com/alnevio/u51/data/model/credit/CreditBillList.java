/*
 * An API response carrying a raw list of items, an array of long ids and a page number.
 */
package com.alnevio.u51.data.model.credit;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;

public final class CreditBillList extends ApiResponse
{
    private List items;

    /**
     * The array is stored and returned by reference, so a change made through any holder is seen
     * by all.
     */
    private long ids[];

    private int pageNo;

    public final void setItems(List items)
    {
        this.items = items;
    }

    public final void setIds(long[] ids)
    {
        this.ids = ids;
    }

    public final int getPageNo()
    {
        return pageNo;
    }

    public final void setPageNo(int page)
    {
        this.pageNo = page;
    }

    public final List getItems()
    {
        return items;
    }

    public final long[] getIds()
    {
        return ids;
    }
}
