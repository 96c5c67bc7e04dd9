package com.alnevio.u51.data.model.ebank;

public class LoginFailInfo {
    private String action; // GUESS

    public String getAction() {
        return action;
    }
}
