package com.alnevio.u51.data.model.account;

import com.alnevio.u51.data.model.ApiResponse;

public class UserMapResponse extends ApiResponse {
    private String extras; // GUESS

    public String getExtras() {
        return extras;
    }
}
