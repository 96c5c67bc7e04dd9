package com.alnevio.u51.data.model.ebank;

/**
 * Why a bank login failed: the action the failure dialog offers.
 */
public class LoginFailInfo {
    private int action;

    public int getAction() {
        return action;
    }
}
