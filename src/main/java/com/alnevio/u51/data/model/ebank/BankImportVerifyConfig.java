/*
 * Holds a response describing a verification step: a state code, the verification code, a URL, a
 * tick count and a description. Its getCaptchaData and getRetryCount read verifyCode and
 * verifyTicks under other names.
 */
package com.alnevio.u51.data.model.ebank;

import com.alnevio.u51.data.model.ApiResponse;

public final class BankImportVerifyConfig extends ApiResponse {
    private int verifyState;
    private String verifyCode;
    private String verifyUrl;
    private int verifyTicks;
    private String verifyDes;

    public final int getVerifyState() {
        return verifyState;
    }

    public final void setVerifyState(int verifyState) {
        this.verifyState = verifyState;
    }

    public final void setVerifyTicks(int verifyTicks) {
        this.verifyTicks = verifyTicks;
    }

    public final void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public final void setVerifyUrl(String verifyUrl) {
        this.verifyUrl = verifyUrl;
    }

    public final String getVerifyUrl() {
        return verifyUrl;
    }

    public final void setVerifyDes(String verifyDes) {
        this.verifyDes = verifyDes;
    }

    public final int getVerifyTicks() {
        return verifyTicks;
    }

    @Override
    public final String toString() {
        // Prints all five fields as name=value pairs; null strings print as "null".
        return "BankImportVerifyConfig [verifyState=" + verifyState + ", verifyCode="
                + verifyCode + ", verifyUrl=" + verifyUrl + ", verifyTicks=" + verifyTicks
                + ", verifyDes=" + verifyDes + "]";
    }

    /** The captcha (VerifyCode code), how often it may be retried (ticks) and its description. */
    public final String getCaptchaData() {
        // The only getter for verifyCode in this class.
        return verifyCode;
    }

    /**
     * Returns verifyTicks as stored; nothing here counts down or checks it against attempts made.
     */
    public final int getRetryCount() {
        return verifyTicks;
    }

    public final String getVerifyDes() {
        return verifyDes;
    }
}
