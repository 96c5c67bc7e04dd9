/*
 * Wraps a raw Map on an ApiResponse subclass; getExtras and getData both return that same map
 * reference.
 */
package com.alnevio.u51.data.model.chart;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.Map;

public final class MapResult extends ApiResponse {

    private Map extras;

    public final void setExtras(Map extras) {
        this.extras = extras;
    }

    public final Map getExtras() {
        return extras;
    }

    public final Map getData() {
        return extras;
    }
}
