package com.alnevio.u51.data.model.ebank;

import java.util.List;

/**
 * 登录指令
 * 
 */
public final class BankCmdLoginFields {
    /**
     * loginType
     */
    private int loginType;

    /**
     * loginName
     */
    private String loginName;

    /**
     * fields
     */
    private List fields;

    /**
     * supportInfo
     */
    private String supportInfo;

    /**
     * loginType is 0 until set.
     */
    public final int getLoginType() {
        return loginType;
    }

    /**
     * @param fields List
     */
    public final void setFields(List fields) {
        // fields is a raw List stored as given; toString prints each element through its own
        // toString.
        this.fields = fields;
    }

    /**
     * @param loginName String
     */
    public final void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * @param loginType int
     */
    public final void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * @return String
     */
    public final String getLoginName() {
        return loginName;
    }

    /**
     * @param supportInfo String
     */
    public final void setSupportInfo(String supportInfo) {
        this.supportInfo = supportInfo;
    }

    /**
     * @return List
     */
    public final List getFields() {
        return fields;
    }

    @Override
    public final String toString() {
        // Shows all four fields including supportInfo; null fields print as null.
        return "BankCMDLoginFields [loginType=" + loginType + ", loginName="
                + loginName + ", fields=" + fields + ", supportInfo="
                + supportInfo + "]";
    }

    /** The login type and its name, as the import page lists them. */
    public final int getId() {
        return loginType;
    }

    public final String getName() {
        return loginName;
    }
}
