package com.alnevio.u51.data.model.common;

import com.alnevio.u51.data.model.ApiResponse;

public class AppNameResponse extends ApiResponse {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
