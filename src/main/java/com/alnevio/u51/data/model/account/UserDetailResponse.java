package com.alnevio.u51.data.model.account;

import com.alnevio.u51.data.model.ApiResponse;

public class UserDetailResponse extends ApiResponse {
    private String displayName;
    private String from;
    private UserInfo userInfo;
    private int accountType;
    private String figure;
    private String userId;
    private String userName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setFigure(String figure) {
        this.figure = figure;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
