package com.alnevio.u51.data.model.credit;

public class CreditSurplusList {
    private String items; // GUESS
    private String resultCode; // GUESS

    public String getItems() {
        return items;
    }

    public String getResultCode() {
        return resultCode;
    }
}
