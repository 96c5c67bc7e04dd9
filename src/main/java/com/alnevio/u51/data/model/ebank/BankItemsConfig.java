/*
 * Wraps a response's raw List of items, stored and returned as the same instance, null until set.
 */
package com.alnevio.u51.data.model.ebank;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;

public final class BankItemsConfig extends ApiResponse {
    private List items;

    public final void setItems(List items) {
        this.items = items;
    }

    public final List getItems() {
        return items;
    }
}
