/*
 * Holds one credit record as a serializable bean, where setters store values and getters read them
 * back with no checks or defaults beyond Java's zero values. Several extra getters read existing
 * fields under other names, so one setter feeds many readers: setStartTime feeds getStartTime,
 * getId and getLineId, and setChecked feeds isChecked, isValid, isActive and hasBillDay. Only two
 * getters compute anything: getCurrentBill wraps detail in a new Bill, and getLastSyncTime
 * converts the category string to milliseconds through DateUtils.toMillis. Changing what a field
 * means therefore changes every getter that reads it.
 */
package com.alnevio.u51.data.model.credit;

import com.alnevio.u51.data.DateUtils;

import java.io.Serializable;

/**
 * 信用记录
 * 
 */
public final class LoanRecord implements Serializable {
    private String code;

    /**
     * 类型
     */
    private int type;

    private String title;

    /**
     * 来源
     */
    private String source;

    /**
     * 等级
     */
    private int level;

    /**
     * 排序
     */
    private int order;

    private String label;

    /**
     * 是否选中
     */
    private boolean checked;

    /**
     * 银行名称
     */
    private String bankName;

    /**
     * Read by getNumber, getHolderName, getUserName and getAccountName, so all four always return
     * the same string.
     */
    private String number;

    /**
     * 状态
     */
    private String status;

    /**
     * Read as a long by getStartTime, getId and getLineId; after setStartTime(42) all three return
     * 42.
     */
    private long startTime;

    private double balance;

    private String address;

    /**
     * 备注
     */
    private String remark;

    private long endTime;

    /**
     * 分类
     */
    private String category;

    /**
     * 备注
     */
    private String note;

    private int count;

    private int rank;

    /**
     * Shared by getDetail, getCardDetail and getCurrentBill; when this is null, getCurrentBill
     * returns null.
     */
    private CreditCardDetail detail;

    /**
     * Returned by both getExtra and getUserInfo.
     */
    private CreditUserInfo extra;

    /**
     * Returned by both getMeta and getRepayInfo.
     */
    private CreditRepayInfo meta;

    /**
     * 属主
     */
    private String owner;

    public final String getTitle() {
        return title;
    }

    public final void setAmount(double amount) {
        this.amount = amount;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setDetail(CreditCardDetail detail) {
        this.detail = detail;
    }

    public final void setExtra(CreditUserInfo extra) {
        this.extra = extra;
    }

    public final void setMeta(CreditRepayInfo meta) {
        this.meta = meta;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final int getType() {
        return type;
    }

    public final void setBalance(double balance) {
        this.balance = balance;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getCode() {
        return code;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setNumber(String number) {
        this.number = number;
    }

    public final String getNumber() {
        return number;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * Declared among the methods, but Java instance fields are visible throughout the class, so
     * its position has no effect.
     */
    private double amount;

    public final double getAmount() {
        return amount;
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final double getBalance() {
        return balance;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final String getBankName() {
        return bankName;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getAddress() {
        return address;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final String getStatus() {
        return status;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final int getCount() {
        return count;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final String getOwner() {
        return owner;
    }

    public final String getCategory() {
        return category;
    }

    public final CreditCardDetail getDetail() {
        return detail;
    }

    public final CreditUserInfo getExtra() {
        return extra;
    }

    public final String getNote() {
        return note;
    }

    public final String getSource() {
        return source;
    }

    public final int getLevel() {
        return level;
    }

    public final int getRank() {
        return rank;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final int getOrder() {
        return order;
    }

    public final CreditRepayInfo getMeta() {
        return meta;
    }

    public final String getLabel() {
        return label;
    }

    /** The user bank id (ub_id), which the bills and sheets name it by. */
    public final long getId() {
        return startTime;
    }

    public final long getLineId() {
        return startTime;
    }

    /** The bank id (bank_id). */
    public final int getBankId() {
        // Returns the int set by setType, the same value getType and getBankType return.
        return type;
    }

    /** The name on the bill (name_on_bill). */
    public final String getHolderName() {
        return number;
    }

    public final String getUserName() {
        return number;
    }

    /** The card owner parsed from bind_email. */
    public final CreditUserInfo getUserInfo() {
        return extra;
    }

    /** The card summary of the user bank. */
    public final CreditRepayInfo getRepayInfo() {
        return meta;
    }

    /** The last modify time (last_modify_time). */
    public final String getRefreshTime() {
        // Returns the category string unchanged, the same value getUpdateTime returns and
        // getLastSyncTime parses.
        return category;
    }

    public final String getUpdateTime() {
        return category;
    }

    /** Whether the latest bill falls in the current period. */
    public final boolean isValid() {
        // isChecked, isValid, isActive and hasBillDay all read this one flag, so they can never
        // disagree.
        return checked;
    }

    public final boolean isActive() {
        return checked;
    }

    public final boolean hasBillDay() {
        return checked;
    }

    /** The bill day of the current period. */
    public final String getBillDay() {
        // Returns the string set by setSource.
        return source;
    }

    /** The last bill date (last_bill_date). */
    public final String getLastBillDate() {
        // Returns the string set by setStatus.
        return status;
    }

    /** Days until the payment due date. */
    public final int getDaysLeft() {
        // Returns the int set by setOrder as it is; nothing here counts days.
        return order;
    }

    /** The current bill, from the latest bill detail. */
    public final Bill getCurrentBill() {
        // Builds a new Bill on every call, so two calls return distinct objects even when detail
        // has not changed.
        return detail == null ? null : new Bill(detail);
    }

    public final CreditCardDetail getCardDetail() {
        return detail;
    }

    public final String getAccountName() {
        return number;
    }

    public final int getBankType() {
        return type;
    }

    /** The last update (last_modify_time) in milliseconds. */
    public final long getLastSyncTime() {
        // No value is cached: each call parses the current category string again, so a later
        // setCategory changes the result at once.
        return DateUtils.toMillis(category);
    }
}
