/*
 * Extends the base API response with a raw list of items, stored and returned as passed in.
 */
package com.alnevio.u51.data.model;

import java.util.List;

public final class ListResponse extends ApiResponse {
    
    private List items;

    public final void setItems(List items) {
        this.items = items;
    }

    public final List getItems() {
        return items;
    }
    
}
