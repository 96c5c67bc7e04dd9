package com.alnevio.u51.data.model.account;

import com.alnevio.u51.data.model.ApiResponse;

public class IdPairResponse extends ApiResponse {
    private int appId;
    private int userId;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
