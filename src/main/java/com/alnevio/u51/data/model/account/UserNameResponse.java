package com.alnevio.u51.data.model.account;

import com.alnevio.u51.data.model.ApiResponse;

public class UserNameResponse extends ApiResponse {
    private String name; // GUESS

    public String getName() {
        return name;
    }
}
