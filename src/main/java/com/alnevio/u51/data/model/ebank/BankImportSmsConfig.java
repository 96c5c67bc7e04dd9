/*
 * Holds the SMS step of an online-bank import as an API response: a code, a tick counter and a
 * description, all stored unchecked by the setters. Only the counter has a getter; the code and
 * description are seen only through toString.
 */
package com.alnevio.u51.data.model.ebank;

import com.alnevio.u51.data.model.ApiResponse;

public final class BankImportSmsConfig extends ApiResponse {
    /**
     * smsCode
     */
    private String smsCode;

    /**
     * smsTicks
     */
    private int smsTicks;

    /**
     * smsDes
     */
    private String smsDes;

    /**
     * @return int
     */
    public final int getSmsTicks() {
        return smsTicks;
    }

    /**
     * @param smsTicks int
     */
    public final void setSmsTicks(int smsTicks) {
        this.smsTicks = smsTicks;
    }

    /**
     * @param smsCode String
     */
    public final void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    /**
     * @param smsDes String
     */
    public final void setSmsDes(String smsDes) {
        this.smsDes = smsDes;
    }

    @Override
    public final String toString() {
        return "BankImportSmsConfig [smsCode=" + smsCode + ", smsTicks="
                + smsTicks + ", smsDes=" + smsDes + "]";
    }
}
