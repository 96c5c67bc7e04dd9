/*
 * Holds one bank login's refresh record: account, person and bank ids, login model, type and key,
 * login status with its time, the last login's time and state, command data with its id, and a
 * batch flag. Unlike the response classes beside it, it neither extends ApiResponse nor implements
 * Serializable. Fields are plain state with no validation.
 */
package com.alnevio.u51.data.model.ebank;

public final class BankRefreshMgrConfig {
    private int accountId;
    private String trueName;
    private int bankId;
    private int loginModel;
    private int loginType;
    private String loginKey;
    /**
     * logined, lastLoginState and isBatch are int codes, not booleans; this class attaches no
     * meaning to their values.
     */
    private int logined;
    /**
     * loginedTime and lastLoginTime are unparsed strings; no format is checked.
     */
    private String loginedTime;
    private String lastLoginTime;
    private int lastLoginState;
    /**
     * peopleId is an int here but a long in the debit classes, so a value above 2147483647 from
     * there cannot be stored without loss.
     */
    private int peopleId;
    private String cmdData;
    private int cmdId;
    private int isBatch;

    public final int getAccountId() {
        return accountId;
    }

    public final void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public final void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public final String getTrueName() {
        return trueName;
    }

    public final void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public final void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public final int getBankId() {
        return bankId;
    }

    public final void setLoginModel(int loginModel) {
        this.loginModel = loginModel;
    }

    public final void setLoginedTime(String loginedTime) {
        this.loginedTime = loginedTime;
    }

    public final String getLoginKey() {
        return loginKey;
    }

    public final void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public final void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public final int getIsBatch() {
        return isBatch;
    }

    public final void setLogined(int logined) {
        this.logined = logined;
    }

    public final void setCmdData(String cmdData) {
        this.cmdData = cmdData;
    }

    public final void setLastLoginState(int lastLoginState) {
        this.lastLoginState = lastLoginState;
    }

    public final void setPeopleId(int peopleId) {
        this.peopleId = peopleId;
    }

    public final void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public final void setIsBatch(int isBatch) {
        this.isBatch = isBatch;
    }

    @Override
    public final String toString() {
        // Prints all fourteen fields as name=value pairs in a fixed order.
        return "BankRefreshMgrConfig [accountId=" + accountId + ", trueName=" + trueName
                + ", bankId=" + bankId + ", loginModel=" + loginModel + ", loginType="
                + loginType + ", loginKey=" + loginKey + ", logined=" + logined
                + ", loginedTime=" + loginedTime + ", lastLoginTime=" + lastLoginTime
                + ", lastLoginState=" + lastLoginState + ", peopleId=" + peopleId + ", cmdData="
                + cmdData + ", cmdId=" + cmdId + ", isBatch=" + isBatch + "]";
    }
}
