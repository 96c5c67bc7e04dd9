package com.alnevio.u51.data.model.credit;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;

/**
 * 分页结果
 * 
 */
public final class ItemPage extends ApiResponse {
    /**
     * items
     */
    private List items;

    /**
     * page
     */
    private int page;

    /**
     * ids
     */
    private long[] ids;

    /**
     * Sets items
     * 
     * @param items
     */
    public final void setItems(List items) {
        // items is a raw List; its element type is set by whoever fills it.
        this.items = items;
    }

    /**
     * Sets ids
     * 
     * @param ids
     */
    public final void setIds(long[] ids) {
        // Stores the caller's array itself, so later writes to it show through getIds.
        this.ids = ids;
    }

    /**
     * get items
     * 
     * @return List
     */
    public final List getItems() {
        return items;
    }

    /**
     * Sets page
     * 
     * @param page
     */
    public final void setPage(int page) {
        this.page = page;
    }

    /**
     * get ids
     * 
     * @return long[]
     */
    public final long[] getIds() {
        return ids;
    }
}
