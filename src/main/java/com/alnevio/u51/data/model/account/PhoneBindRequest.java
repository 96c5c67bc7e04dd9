package com.alnevio.u51.data.model.account;

public class PhoneBindRequest {
    private String code;
    private String message; // GUESS
    private String phone;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
