/*
 * Single count on an ApiResponse subclass, read and written through a plain getter and setter;
 * defaults to 0.
 */
package com.alnevio.u51.data.model.stats;

import com.alnevio.u51.data.model.ApiResponse;

public final class CountResult extends ApiResponse {

    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
