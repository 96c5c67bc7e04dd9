package com.alnevio.u51.data.model.account;

import com.alnevio.u51.data.model.ApiResponse;

public class NickNameRequest extends ApiResponse {
    private String nickName;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
