/*
 * Carries the first-page answer of an online-bank import as an API response: a bank token plus
 * verify-code fields (state, code, image URL, a counter and a description). The setters store
 * values unchecked. Only the bank token can be read back, through getBankToken or getAccountNo;
 * the other fields appear only in toString.
 */
package com.alnevio.u51.data.model.ebank;

import com.alnevio.u51.data.model.ApiResponse;

/**
 * 网银导入第一页
 * 
 */
public final class BankImportFirstPageConfig extends ApiResponse {
    /**
     * bankToken
     */
    private String bankToken;

    /**
     * verifyState
     */
    private int verifyState;

    /**
     * verifyCode
     */
    private String verifyCode;

    /**
     * verifyUrl
     */
    private String verifyUrl;

    /**
     * 计数器
     */
    private int verifyTicks;

    /**
     * verifyDes
     */
    private String verifyDes;

    /**
     * @return String
     */
    public final String getBankToken() {
        // Reads the same field as getAccountNo, so both always return the token last set.
        return bankToken;
    }

    /**
     * @param verifyState int
     */
    public final void setVerifyState(int verifyState) {
        this.verifyState = verifyState;
    }

    /**
     * @param verifyTicks int
     */
    public final void setVerifyTicks(int verifyTicks) {
        this.verifyTicks = verifyTicks;
    }

    /**
     * @param bankToken String
     */
    public final void setBankToken(String bankToken) {
        this.bankToken = bankToken;
    }

    /**
     * @param verifyCode String
     */
    public final void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * @param verifyUrl String
     */
    public final void setVerifyUrl(String verifyUrl) {
        this.verifyUrl = verifyUrl;
    }

    /**
     * @param verifyDes String
     */
    public final void setVerifyDes(String verifyDes) {
        this.verifyDes = verifyDes;
    }

    @Override
    public final String toString() {
        // Lists all six fields, so the token and verify values appear wherever this object is
        // printed.
        return "BankImportFirstPageConfig [bankToken=" + bankToken
                + ", verifyState=" + verifyState + ", verifyCode=" + verifyCode
                + ", verifyUrl=" + verifyUrl + ", verifyTicks=" + verifyTicks
                + ", verifyDes=" + verifyDes + "]";
    }

    /** The bank token (bank_token) the import runs under. */
    public final String getAccountNo() {
        return bankToken;
    }
}
