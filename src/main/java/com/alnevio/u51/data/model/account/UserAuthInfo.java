package com.alnevio.u51.data.model.account;

public class UserAuthInfo {
    private String accountName;
    private String email;
    private String phone;
    private String appKey;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
