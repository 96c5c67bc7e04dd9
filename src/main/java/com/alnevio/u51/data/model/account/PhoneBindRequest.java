package com.alnevio.u51.data.model.account;

import com.alnevio.u51.data.model.ApiResponse;

public class PhoneBindRequest extends ApiResponse {
    private String phone;
    /** The password the register answer returns; the int result code stays in getCode(). */
    private String password;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String password) {
        this.password = password;
    }
}
