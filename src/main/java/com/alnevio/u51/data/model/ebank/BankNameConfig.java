/*
 * Holds a bank's three name forms from a response, a name, a simple name and a full name, each
 * returned exactly as its setter stored it and null before any set.
 */
package com.alnevio.u51.data.model.ebank;

import com.alnevio.u51.data.model.ApiResponse;

public final class BankNameConfig extends ApiResponse {
    private String bankName;
    private String bankSimpleName;
    private String bankFullName;

    public final String getBankName() {
        return bankName;
    }

    public final void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public final void setBankSimpleName(String bankSimpleName) {
        this.bankSimpleName = bankSimpleName;
    }

    public final String getBankSimpleName() {
        return bankSimpleName;
    }

    public final void setBankFullName(String bankFullName) {
        this.bankFullName = bankFullName;
    }

    public final String getBankFullName() {
        return bankFullName;
    }
}
