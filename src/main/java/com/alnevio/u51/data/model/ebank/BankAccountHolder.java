/*
 * Wraps one BankAccountConfig in an API response. setAccount stores it, and getAccount and
 * getConfig both return that same reference, or null if none was set.
 */
package com.alnevio.u51.data.model.ebank;

import com.alnevio.u51.data.model.ApiResponse;

/**
 * 网银信息
 * 
 */
public final class BankAccountHolder extends ApiResponse {
    /**
     * account
     */
    private BankAccountConfig account;

    /**
     * @param account BankAccountConfig
     */
    public final void setAccount(BankAccountConfig account) {
        this.account = account;
    }

    /**
     * get account
     * 
     * @return BankAccountConfig
     */
    public final BankAccountConfig getAccount() {
        return account;
    }

    public final BankAccountConfig getConfig() {
        return account;
    }
}
