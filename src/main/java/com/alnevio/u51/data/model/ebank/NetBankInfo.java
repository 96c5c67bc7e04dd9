/*
 * Describes one online bank: its id, state, names in three forms, shortTell and longTell strings,
 * a pointMail string, a logo, an auto id, a deletion flag and time, a maximum free period, two
 * ordering indexes and extra info. It is plain Serializable state with no declared
 * serialVersionUID, so changing its members changes the default stream id and breaks reading
 * earlier serialized instances.
 */
package com.alnevio.u51.data.model.ebank;

import java.io.Serializable;

public final class NetBankInfo implements Serializable {

    private int bankId;
    private int state;
    private String bankName;
    private String fullName;
    private String simpleName;
    private String shortTell;
    private String longTell;
    private String pointMail;
    private String logo;
    private int autoId;
    /**
     * deleted is an int code kept beside the deleteTime string; nothing here keeps the two
     * consistent.
     */
    private int deleted;
    private String deleteTime;
    private int maxFreePeriod;
    /**
     * index and sortIndex are separate fields read by getIndex and getSortIndex; setting one
     * leaves the other unchanged.
     */
    private int index;
    private String extraInfo;
    private int sortIndex;

    public final int getSortIndex() {
        return sortIndex;
    }

    public final void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public final void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public final int getIndex() {
        return index;
    }

    public final void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public final void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public final String getBankName() {
        return bankName;
    }

    public final void setMaxFreePeriod(int maxFreePeriod) {
        this.maxFreePeriod = maxFreePeriod;
    }

    public final void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public final int getBankId() {
        return bankId;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setDeleteTime(String deleteTime) {
        this.deleteTime = deleteTime;
    }

    public final void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public final void setLogo(String logo) {
        this.logo = logo;
    }

    public final void setShortTell(String shortTell) {
        this.shortTell = shortTell;
    }

    public final void setLongTell(String longTell) {
        this.longTell = longTell;
    }

    public final void setPointMail(String pointMail) {
        this.pointMail = pointMail;
    }

    public final void setBankName(String bankName) {
        this.bankName = bankName;
    }

    @Override
    public final String toString() {
        // Some keys differ from field names, such as autoID for autoId and bankID for bankId, so
        // log searches must use the printed spelling.
        return "NetBankInfo [autoID=" + autoId + ", bankID=" + bankId + ", state=" + state
                + ", bankName=" + bankName + ", simpleName=" + simpleName + ", fullName="
                + fullName + ", deleted=" + deleted + ", deleteTime=" + deleteTime + ", logo="
                + logo + ", shortTell=" + shortTell + ", longTell=" + longTell
                + ", maxFreePeirod=" + maxFreePeriod + ", index=" + index + ", pointMail="
                + pointMail + "]";
    }
}
