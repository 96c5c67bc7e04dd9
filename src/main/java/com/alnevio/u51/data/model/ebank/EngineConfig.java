/*
 * Tracks the progress and outcome of one online-bank import and passes it between Android
 * components as a Parcelable. applyResult copies a server state object onto it and folds the
 * per-bank card counts into add, modify and delete totals; the remaining fields are set one by
 * one. Two instances are equal when accountId, cardNum and cmdId match, and hashCode uses the same
 * three fields, so these values act as the identity in sets and maps. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.alnevio.u51.data.model.ebank;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EngineConfig implements Parcelable {
    /**
     * bankToken
     */
    private String bankToken;

    /**
     * Android finds this static field by name; the creator hands the Parcel to the constructor
     * below.
     */
    public static final Creator CREATOR = new EngineConfigCreator();

    /**
     * BankID
     */
    private int bankId;

    /**
     * accountID
     */
    private int accountId;

    /**
     * CMDID
     */
    private int cmdId;

    /**
     * 线路类型
     */
    private int model;

    /**
     * 卡类型
     */
    private int type;

    /**
     * 状态
     */
    private int state;

    /**
     * 消息
     */
    private String msg;

    /**
     * 进度
     */
    private int rate;

    /**
     * 真实姓名
     */
    private String trueName;

    /**
     * 是否显示验证码
     */
    private int verifyShow;

    /**
     * 验证码图片
     */
    private String verifyUrl;

    /**
     * 验证码类型
     */
    private int verifyType;

    /**
     * 银行名称
     */
    private String bankName;

    /**
     * 卡号
     */
    private String cardNum;

    /**
     * 新增的卡
     */
    private int add;

    /**
     * 更新的卡
     */
    private int modify;

    /**
     * 删除的卡
     */
    private int delete;

    /**
     * 完成状态
     */
    private int complete;

    /**
     * 结果
     */
    private String result;

    /**
     * 结果列表
     */
    private String resultList;

    /**
     * 扩展参数
     */
    private String extraInfo;

    /**
     * constructor
     */
    public EngineConfig() {
    }

    /**
     * @param in Parcel
     */
    public EngineConfig(Parcel in) {
        // Reads in the exact order writeToParcel writes, starting with the two strings bankToken
        // and msg; any mismatch shifts all later values.
        this.bankToken = in.readString();
        this.msg = in.readString();
        this.bankId = in.readInt();
        this.accountId = in.readInt();
        this.cmdId = in.readInt();
        this.model = in.readInt();
        this.type = in.readInt();
        this.state = in.readInt();
        this.rate = in.readInt();
        this.trueName = in.readString();
        this.verifyShow = in.readInt();
        this.verifyUrl = in.readString();
        this.bankName = in.readString();
        this.verifyType = in.readInt();
        this.cardNum = in.readString();
        this.add = in.readInt();
        this.modify = in.readInt();
        this.delete = in.readInt();
        this.complete = in.readInt();
        this.result = in.readString();
        this.resultList = in.readString();
        this.extraInfo = in.readString();
    }

    public final String getVerifyUrl() {
        return verifyUrl;
    }

    public final void setVerifyShow(int verifyShow) {
        this.verifyShow = verifyShow;
    }

    public final void applyResult(BankImportStateConfig bankImportStateConfig) {
        // A null argument returns at once and changes nothing.
        if (bankImportStateConfig == null) {
            return;
        }

        // Replaces accountId, bankId, bankToken, cardNum, cmdId, complete, model, msg, result,
        // trueName, type and resultList with the server's values, nulls included. state, rate,
        // verifyShow, verifyUrl, verifyType, bankName and extraInfo keep their earlier values.
        this.accountId = bankImportStateConfig.getAccountId();
        this.bankId = bankImportStateConfig.getBankId();
        this.bankToken = bankImportStateConfig.getBankToken();
        // The login key goes into cardNum, and accountId and cmdId are also replaced here, so all
        // three equality fields can change. An instance already held in a HashSet, or used as a
        // HashMap key, may not be found again after this call.
        this.cardNum = bankImportStateConfig.getLoginKey();
        this.cmdId = bankImportStateConfig.getCmdId();
        this.complete = bankImportStateConfig.getComplete();
        // loginModel and loginType are stored in model and type, the fields that getModel and
        // getType read.
        this.model = bankImportStateConfig.getLoginModel();
        this.msg = bankImportStateConfig.getStateMsg();
        this.result = bankImportStateConfig.getResult();
        this.trueName = bankImportStateConfig.getTrueName();
        this.type = bankImportStateConfig.getLoginType();
        this.resultList = bankImportStateConfig.getResultList();

        // The raw list is cast element by element in the loop; an element of another type throws
        // ClassCastException.
        List iconNums = bankImportStateConfig.getIconNums();
        // A null or empty list skips this block, so add, delete and modify keep their earlier
        // values instead of being reset to zero.
        if (iconNums != null && iconNums.size() > 0) {
            int addCount = 0;
            int delCount = 0;
            int modifyCount = 0;
            // Sums each count over all entries. For example, entries with add 2 and 3, delete 0
            // and 1, and modify 4 and 0 give add 5, delete 1 and modify 4. Int sums wrap silently
            // past Integer.MAX_VALUE.
            for (BankImportIconNum bankImportIconNum : (List<BankImportIconNum>) iconNums) {
                addCount += bankImportIconNum.getAddCount();
                delCount += bankImportIconNum.getDelCount();
                modifyCount += bankImportIconNum.getModifyCount();
            }
            // The totals are stored only after the whole loop, so a ClassCastException partway
            // through leaves the old totals in place.
            this.add = addCount;
            this.delete = delCount;
            this.modify = modifyCount;
        }
    }

    public final void setVerifyUrl(String verifyUrl) {
        this.verifyUrl = verifyUrl;
    }

    public final int getVerifyShow() {
        return verifyShow;
    }

    public final void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public final void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public final String getTrueName() {
        return trueName;
    }

    public final void setModel(int model) {
        this.model = model;
    }

    public final void setBankToken(String bankToken) {
        this.bankToken = bankToken;
    }

    public final String getBankToken() {
        return bankToken;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final int getBankId() {
        return bankId;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public final int getModel() {
        return model;
    }

    public final void setRate(int rate) {
        this.rate = rate;
    }

    public final void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public final int getType() {
        return type;
    }

    public final void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public final void setResult(String result) {
        this.result = result;
    }

    public final int getState() {
        return state;
    }

    public final void setAdd(int add) {
        this.add = add;
    }

    public final void setResultList(String resultList) {
        this.resultList = resultList;
    }

    public final String getMsg() {
        return msg;
    }

    public final void setModify(int modify) {
        this.modify = modify;
    }

    public final void setExtraInfo(String extra) {
        this.extraInfo = extra;
    }

    public final int getRate() {
        return rate;
    }

    public final void setDelete(int delete) {
        this.delete = delete;
    }

    public final String getBankName() {
        return bankName;
    }

    public final void setComplete(int complete) {
        this.complete = complete;
    }

    public final int getVerifyType() {
        return verifyType;
    }

    public final void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public final String getCardNum() {
        return cardNum;
    }

    public final void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public final int getAdd() {
        return add;
    }

    public final int getModify() {
        return modify;
    }

    public final int getDelete() {
        return delete;
    }

    public final int getComplete() {
        return complete;
    }

    public final String getResult() {
        return result;
    }

    public final int getCmdId() {
        return cmdId;
    }

    public final int getAccountId() {
        return accountId;
    }

    public final String getResultList() {
        return resultList;
    }

    public final String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal without comparing any fields.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // EngineConfig, even when its fields match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        EngineConfig other = (EngineConfig) obj;
        if (accountId != other.accountId) {
            return false;
        }
        // cardNum is compared null-safely: two nulls are equal, but null and a string are not.
        if (cardNum == null) {
            if (other.cardNum != null) {
                return false;
            }
        } else if (!cardNum.equals(other.cardNum)) {
            return false;
        }
        if (cmdId != other.cmdId) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal objects get equal hashes.
        // For accountId 1, a null cardNum and cmdId 2, the steps give 32, then 992, then 30754.
        final int prime = 31;
        int result = 1;
        result = prime * result + accountId;
        result = prime * result + ((cardNum == null) ? 0 : cardNum.hashCode());
        result = prime * result + cmdId;
        return result;
    }

    @Override
    public String toString() {
        // Lists every field except extraInfo.
        return "EngineConfig [bankToken=" + bankToken + ", bankID=" + bankId
                + ", accountId=" + accountId + ", cmdId=" + cmdId + ", model="
                + model + ", type=" + type + ", state=" + state + ", msg="
                + msg + ", rate=" + rate + ", trueName=" + trueName
                + ", verifyShow=" + verifyShow + ", verifyUrl=" + verifyUrl
                + ", bankName=" + bankName + ", verifyType=" + verifyType
                + ", cardNum=" + cardNum + ", add=" + add + ", modify="
                + modify + ", delete=" + delete + ", complete=" + complete
                + ", result=" + result + ", resultList=" + resultList + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order of the Parcel constructor; change both together.
        dest.writeString(this.bankToken);
        dest.writeString(this.msg);
        dest.writeInt(this.bankId);
        dest.writeInt(this.accountId);
        dest.writeInt(this.cmdId);
        dest.writeInt(this.model);
        dest.writeInt(this.type);
        dest.writeInt(this.state);
        dest.writeInt(this.rate);
        dest.writeString(this.trueName);
        dest.writeInt(this.verifyShow);
        dest.writeString(this.verifyUrl);
        dest.writeString(this.bankName);
        dest.writeInt(this.verifyType);
        dest.writeString(this.cardNum);
        dest.writeInt(this.add);
        dest.writeInt(this.modify);
        dest.writeInt(this.delete);
        dest.writeInt(this.complete);
        dest.writeString(this.result);
        dest.writeString(this.resultList);
        dest.writeString(this.extraInfo);
    }
}
