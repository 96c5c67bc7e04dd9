package com.alnevio.u51.data.model.account;

import com.alnevio.u51.data.model.ApiResponse;

public class CodeResponse extends ApiResponse {
    private int code2;

    public int getCode2() {
        return code2;
    }

    public void setCode2(int code2) {
        this.code2 = code2;
    }
}
