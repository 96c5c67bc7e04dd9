package com.alnevio.u51.data.model.ebank;

import java.util.List;

/**
 * 更新指令
 * 
 */
public final class BankCmdModelConfig {
    /**
     * cmdID
     */
    private int cmdId;

    /**
     * cmdType
     */
    private int cmdType;

    /**
     * cmdName
     */
    private String cmdName;

    /**
     * cmdDesc
     */
    private String cmdDesc;

    /**
     * bankID
     */
    private int bankId;

    /**
     * loginModel
     */
    private int loginModel;

    /**
     * cardType
     */
    private int cardType;

    /**
     * 状态
     */
    private int state;

    /**
     * cmdFields
     */
    private List cmdFields;

    /**
     * cmdLoginFields
     */
    private List cmdLoginFields;

    /**
     * @return int
     */
    public final int getState() {
        // state is the only field left out of toString.
        return state;
    }

    /**
     * @param state int
     */
    public final void setState(int state) {
        this.state = state;
    }

    /**
     * @param cmdName String
     */
    public final void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    /**
     * @param cmdFields List
     */
    public final void setCmdFields(List cmdFields) {
        // cmdFields and cmdLoginFields are raw Lists stored by reference; changes by the caller
        // show through here and in toString.
        this.cmdFields = cmdFields;
    }

    /**
     * @return int
     */
    public final int getCmdId() {
        return cmdId;
    }

    /**
     * @param cmdId int
     */
    public final void setCmdId(int cmdId) {
        // cmdId, cmdType, bankId, loginModel and cardType are 0 until set; no value range is
        // checked.
        this.cmdId = cmdId;
    }

    /**
     * @param cmdDesc String
     */
    public final void setCmdDesc(String cmdDesc) {
        this.cmdDesc = cmdDesc;
    }

    /**
     * @param cmdLoginFields List
     */
    public final void setCmdLoginFields(List cmdLoginFields) {
        this.cmdLoginFields = cmdLoginFields;
    }

    /**
     * @return int
     */
    public final int getCmdType() {
        return cmdType;
    }

    /**
     * @param cmdType int
     */
    public final void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    /**
     * @return String
     */
    public final String getCmdName() {
        return cmdName;
    }

    /**
     * @param bankId int
     */
    public final void setBankId(int bankId) {
        this.bankId = bankId;
    }

    /**
     * @return int
     */
    public final int getLoginModel() {
        return loginModel;
    }

    /**
     * @param loginModel int
     */
    public final void setLoginModel(int loginModel) {
        this.loginModel = loginModel;
    }

    /**
     * @return List
     */
    public final List getCmdLoginFields() {
        return cmdLoginFields;
    }

    /**
     * @param cardType int
     */
    public final void setCardType(int cardType) {
        this.cardType = cardType;
    }

    @Override
    public final String toString() {
        // Prints nested lists through their elements' toString, so output grows with their size; a
        // null list prints as null. The label reads BankCMDModelConfig.
        return "BankCMDModelConfig [cmdID=" + cmdId + ", cmdType=" + cmdType
                + ", cmdName=" + cmdName + ", cmdDesc=" + cmdDesc + ", bankID="
                + bankId + ", loginModel=" + loginModel + ", cardType="
                + cardType + ", cmdFields=" + cmdFields + ", cmdLoginFields="
                + cmdLoginFields + "]";
    }

    /** The import pages read a login model under these names. */
    public final int getModelId() {
        return loginModel;
    }

    public final String getName() {
        return cmdName;
    }

    public final int getChannelType() {
        return cmdType;
    }

    public final List getLoginTypes() {
        return cmdLoginFields;
    }

    /** Whether a verify code is needed (verify_code). */
    public final int getVerifyType() {
        return state;
    }

    public final int getNeedVerifyCode() {
        return state;
    }

    public final int getCardType() {
        return cardType;
    }

    public final int getCardId() {
        return cmdId;
    }
}
