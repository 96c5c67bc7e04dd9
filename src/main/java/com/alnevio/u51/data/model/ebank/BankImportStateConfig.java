/*
 * Holds the state of an online bank import as a response: the account, bank and bank token it
 * concerns, the command and its id, state and completion codes with a message, the verification
 * prompt, login details, result strings, a nested BankImportError, a raw list of icon numbers and
 * help text. Every value is plain state set by its setter without validation, and no method here
 * interprets the codes.
 */
package com.alnevio.u51.data.model.ebank;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;

public final class BankImportStateConfig extends ApiResponse {
    private int accountId;
    private String bankToken;
    private int bankId;
    private int cmd;
    private int cmdId;
    /**
     * state and complete are integer codes, not booleans or enums; nothing in this class gives
     * their values a meaning.
     */
    private int state;
    private int complete;
    private String stateMsg;
    /**
     * verifyCode, verifyUrl, verifyTicks and verifyDes share their names with the fields of
     * BankImportVerifyConfig.
     */
    private String verifyCode;
    private String verifyUrl;
    private int verifyTicks;
    private String verifyDes;
    private String trueName;
    private String loginKey;
    private String result;
    private int loginModel;
    private int loginType;
    /**
     * Stays null until setError is called, so getError can return null and callers must check
     * before reading its code.
     */
    private BankImportError error;
    /**
     * resultList is a single String, not a List, while iconNums is a raw List whose element type
     * is not checked at compile time.
     */
    private String resultList;
    private List iconNums;
    private String helpInfo;

    public final void setError(BankImportError error) {
        this.error = error;
    }

    public final void setIconNums(List iconNums) {
        this.iconNums = iconNums;
    }

    public final List getIconNums() {
        return iconNums;
    }

    public final void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public final void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public final void setBankToken(String bankToken) {
        this.bankToken = bankToken;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setStateMsg(String stateMsg) {
        this.stateMsg = stateMsg;
    }

    public final String getBankToken() {
        return bankToken;
    }

    public final void setVerifyTicks(int verifyTicks) {
        this.verifyTicks = verifyTicks;
    }

    public final void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public final int getBankId() {
        return bankId;
    }

    public final void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public final void setVerifyUrl(String verifyUrl) {
        this.verifyUrl = verifyUrl;
    }

    public final int getState() {
        return state;
    }

    public final void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public final void setVerifyDes(String verifyDes) {
        this.verifyDes = verifyDes;
    }

    public final String getStateMsg() {
        return stateMsg;
    }

    public final void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public final void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public final String getVerifyCode() {
        return verifyCode;
    }

    public final void setLoginModel(int loginModel) {
        this.loginModel = loginModel;
    }

    public final void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public final String getVerifyUrl() {
        return verifyUrl;
    }

    public final void setComplete(int complete) {
        this.complete = complete;
    }

    public final void setResult(String result) {
        this.result = result;
    }

    public final BankImportError getError() {
        return error;
    }

    public final void setResultList(String resultList) {
        this.resultList = resultList;
    }

    public final int getAccountId() {
        return accountId;
    }

    public final void setHelpInfo(String helpInfo) {
        this.helpInfo = helpInfo;
    }

    public final String getTrueName() {
        return trueName;
    }

    public final String getLoginKey() {
        return loginKey;
    }

    public final int getLoginType() {
        return loginType;
    }

    public final int getCmdId() {
        return cmdId;
    }

    public final int getLoginModel() {
        return loginModel;
    }

    public final int getComplete() {
        return complete;
    }

    public final String getResult() {
        return result;
    }

    public final String getResultList() {
        return resultList;
    }

    @Override
    public final String toString() {
        // Prints all twenty-one fields; error prints through Object's default toString, as class
        // name and hash code, because BankImportError declares none, and iconNums prints in List
        // form such as [1, 2], or as "null" when unset.
        return "BankImportStateConfig [bankToken=" + bankToken + ", bankId=" + bankId + ", accountId=" + accountId
                + ", cmd=" + cmd + ", cmdId=" + cmdId + ", state=" + state + ", complete=" + complete + ", stateMsg="
                + stateMsg + ", verifyCode=" + verifyCode + ", verifyUrl=" + verifyUrl + ", verifyTicks=" + verifyTicks
                + ", verifyDes=" + verifyDes + ", trueName=" + trueName + ", loginKey=" + loginKey + ", result="
                + result + ", loginModel=" + loginModel + ", loginType=" + loginType + ", error=" + error
                + ", resultList=" + resultList + ", iconNums=" + iconNums + ", helpInfo=" + helpInfo + "]";
    }

    public final String getHelpInfo() {
        return helpInfo;
    }

    /** The data a verify state waits for: its verify code. */
    public final String getStateData() {
        // Reads the same verifyCode field as getVerifyCode, so both always agree.
        return verifyCode;
    }
}
