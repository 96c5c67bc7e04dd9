/*
 * Holds one list on an ApiResponse subclass; setItems stores the reference given and getItems
 * returns that same list.
 */
package com.alnevio.u51.data.model.stats;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;

public final class ItemList extends ApiResponse {
    private List items;

    public final void setItems(List items) {
        this.items = items;
    }

    public final List getItems() {
        return items;
    }
}
