/*
 * An ApiResponse that adds a single title string, stored and returned as given.
 */
package com.alnevio.u51.data.model.bill2;

import com.alnevio.u51.data.model.ApiResponse;

public final class BillTitle extends ApiResponse {
    private String title;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }
}
