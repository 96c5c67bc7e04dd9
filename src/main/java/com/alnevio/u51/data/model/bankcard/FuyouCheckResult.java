package com.alnevio.u51.data.model.bankcard;

public class FuyouCheckResult {
    private String code; // GUESS
    private String message; // GUESS

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
