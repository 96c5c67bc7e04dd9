package com.alnevio.u51.data.model.account;

import com.alnevio.u51.data.model.ApiResponse;

public class UserBindOrUnBindResponse extends ApiResponse {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
