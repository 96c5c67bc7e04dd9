/*
 * Serializable pair of a count and a list; the count is set on its own, so it need not match the
 * list's size, and the list is stored by reference.
 */
package com.alnevio.u51.data.model.stats;

import java.io.Serializable;
import java.util.List;

public final class ListResult implements Serializable {
    private int count;
    private List items;

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final List getItems() {
        return items;
    }

    public final void setItems(List items) {
        this.items = items;
    }

    
}
