/*
 * Holds a response's engine list, which starts as an empty ArrayList, so getEngineList returns a
 * non-null list unless setEngineList stores null; toString prints the list contents.
 */
package com.alnevio.u51.data.model.ebank;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public final class EngineResultConfigs extends ApiResponse {
    private List engineList = new ArrayList();

    public final void setEngineList(List engineList) {
        this.engineList = engineList;
    }

    public final List getEngineList() {
        return engineList;
    }

    @Override
    public final String toString() {
        return "EngineResultConfigs [engineList=" + engineList + "]";
    }
}
