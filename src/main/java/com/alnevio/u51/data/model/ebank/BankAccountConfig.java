/*
 * Carries the state of one online-bank account import between Android components as a Parcelable,
 * and the Parcel constructor reads fields in exactly the order writeToParcel writes them. Besides
 * the plain accessors, alias accessors reuse existing fields under the import pages' names.
 * bankToken doubles as the login account, smsCode as the login parameters JSON, and remark as both
 * bank code and account number. addCount serves as login type, cardType as login model,
 * verifyState as channel type, and extras as the parameter map. Writing through one name therefore
 * overwrites the value seen through the others.
 */
package com.alnevio.u51.data.model.ebank;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * 网银账户
 * 
 */
public class BankAccountConfig implements Parcelable {
    private int bankId;

    /**
     * 线路类型
     */
    private int lineId;

    /**
     * Android looks up this public static field by name to rebuild instances; the creator passes
     * the Parcel to the constructor below.
     */
    public static final Creator CREATOR = new BankAccountConfigCreator();

    /**
     * 卡类型
     */
    private int cardType;

    /**
     * 新增数
     */
    private int addCount;

    /**
     * 更新数
     */
    private int modifyCount;

    /**
     * 删除数
     */
    private int delCount;

    private int verifyTicks;

    /**
     * token
     */
    private String bankToken;

    /**
     * 验证码
     */
    private String verifyCode;

    /**
     * 验证码图片
     */
    private String verifyUrl;

    /**
     * Also written by setChannelType, so getVerifyState returns whichever of the two setters ran
     * last.
     */
    private int verifyState;

    /**
     * 验证码描述
     */
    private String verifyDes;

    /**
     * 短信验证码
     */
    private String smsCode;

    /**
     * 扩展属性
     */
    private Map extras;

    private String bankName;

    /**
     * 登录名称
     */
    private String loginName;

    /**
     * 备注
     */
    private String remark;

    /**
     * 构造方法
     */
    public BankAccountConfig() {
    }

    /**
     * @param in Parcel
     */
    public BankAccountConfig(Parcel in) {
        // Reads must match writeToParcel field for field and type for type. A missing or swapped
        // read shifts every later value, so an int could be read from string data. Note that
        // verifyDes comes before verifyState on both sides.
        this.bankId = in.readInt();
        this.lineId = in.readInt();
        this.cardType = in.readInt();
        this.addCount = in.readInt();
        this.modifyCount = in.readInt();
        this.delCount = in.readInt();
        this.verifyTicks = in.readInt();
        this.bankToken = in.readString();
        this.verifyCode = in.readString();
        this.verifyUrl = in.readString();
        this.verifyDes = in.readString();
        this.verifyState = in.readInt();
        this.smsCode = in.readString();
        // readHashMap pairs with writeMap in writeToParcel and returns a HashMap, whatever Map
        // type was stored before parceling.
        this.extras = in.readHashMap(Map.class.getClassLoader());
        this.bankName = in.readString();
        this.loginName = in.readString();
        this.remark = in.readString();
    }

    public final int getVerifyState() {
        return verifyState;
    }

    public final void setVerifyState(int verifyState) {
        this.verifyState = verifyState;
    }

    public final void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public final void setExtras(Map extras) {
        this.extras = extras;
    }

    public final String getSmsCode() {
        return smsCode;
    }

    public final void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public final void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public final String getVerifyCode() {
        return verifyCode;
    }

    public final void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public final void setBankToken(String bankToken) {
        this.bankToken = bankToken;
    }

    public final int getBankId() {
        return bankId;
    }

    public final void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public final void setVerifyUrl(String verifyUrl) {
        this.verifyUrl = verifyUrl;
    }

    public final int getLineId() {
        return lineId;
    }

    public final void setAddCount(int addCount) {
        this.addCount = addCount;
    }

    public final void setVerifyDes(String verifyDes) {
        this.verifyDes = verifyDes;
    }

    public final int getCardType() {
        return cardType;
    }

    public final void setModifyCount(int modifyCount) {
        this.modifyCount = modifyCount;
    }

    public final void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public final int getAddCount() {
        return addCount;
    }

    public final void setDelCount(int delCount) {
        this.delCount = delCount;
    }

    public final void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public final String getBankToken() {
        return bankToken;
    }

    public final void setVerifyTicks(int verifyTicks) {
        this.verifyTicks = verifyTicks;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final int getModifyCount() {
        return modifyCount;
    }

    public final String getVerifyUrl() {
        return verifyUrl;
    }

    public final String getVerifyDes() {
        return verifyDes;
    }

    public final int getDelCount() {
        return delCount;
    }

    public final int getVerifyTicks() {
        return verifyTicks;
    }

    public final Map getExtras() {
        return extras;
    }

    public final String getBankName() {
        return bankName;
    }

    public final String getLoginName() {
        return loginName;
    }

    public final String getRemark() {
        return remark;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same order the constructor reads in; add any new field to both methods at the
        // same position.
        dest.writeInt(this.bankId);
        dest.writeInt(this.lineId);
        dest.writeInt(this.cardType);
        dest.writeInt(this.addCount);
        dest.writeInt(this.modifyCount);
        dest.writeInt(this.delCount);
        dest.writeInt(this.verifyTicks);
        dest.writeString(this.bankToken);
        dest.writeString(this.verifyCode);
        dest.writeString(this.verifyUrl);
        dest.writeString(this.verifyDes);
        dest.writeInt(this.verifyState);
        dest.writeString(this.smsCode);
        // The map's keys and values must be types that Parcel.writeValue can write; otherwise
        // parceling fails with a runtime exception.
        dest.writeMap(this.extras);
        dest.writeString(this.bankName);
        dest.writeString(this.loginName);
        dest.writeString(remark);
    }

    /** The import pages use the server names of the fields (see BankEngineApi): login_key, */
    public final String getAccountName() {
        // Reads bankToken, which both setBankToken and setUserName write; getLoginAccount returns
        // the same value.
        return bankToken;
    }

    public final String getLoginAccount() {
        return bankToken;
    }

    /** cmd_data, the login parameters as JSON, */
    public final String getLoginParams() {
        // smsCode also holds the login parameters; both setSmsCode and setParams write it.
        return smsCode;
    }

    public final String getLoginJson() {
        return smsCode;
    }

    /** bank_token, */
    public final String getBankCode() {
        // Reads remark, which only setRemark writes; getAccountNo returns the same string.
        return remark;
    }

    /** login_type, */
    public final int getBankType() {
        // Reads addCount, which both setAddCount and setLoginType write, so getAddCount and
        // getBankType always agree.
        return addCount;
    }

    /** bank_token again, as the refresh of a kept log-in polls with it, */
    public final String getAccountNo() {
        return remark;
    }

    /** and the login parameters read back into a map. */
    public final Map getParamMap() {
        return extras;
    }

    public final Map getLoginMap() {
        return extras;
    }

    public final void setUserName(String value) {
        this.bankToken = value;
    }

    public final void setParams(String value) {
        this.smsCode = value;
    }

    public final void setLoginModel(int value) {
        // Stores into cardType, so getCardType reads back the login model.
        this.cardType = value;
    }

    public final void setLoginType(int value) {
        this.addCount = value;
    }

    public final void setChannelType(int value) {
        // Stores into verifyState, the field shared with setVerifyState and getVerifyState.
        this.verifyState = value;
    }

    public final void setParamMap(Map value) {
        // setParamMap and setLoginMap both replace extras, the same map that getExtras,
        // getParamMap and getLoginMap return.
        this.extras = value;
    }

    public final void setLoginMap(Map value) {
        this.extras = value;
    }
}
