package com.alnevio.u51.data.model.account;

public class NickNameRequest {
    private String code; // GUESS
    private String message; // GUESS
    private String nickName;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
