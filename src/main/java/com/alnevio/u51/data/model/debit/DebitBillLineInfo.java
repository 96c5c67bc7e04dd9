/*
 * Holds one debit card account line: ids for the line, person, user, card and bank, the balance,
 * the name and card numbers on the bill, a status, a note and string timestamps. Several getters
 * expose the same fields under other names, so cardNums, nameOnBill, bankId and lastModifyTime
 * each back more than one accessor, and one setter changes them all. getMaskedCardNums and
 * getLastSyncTime derive their results from fullCardNums and lastModifyTime on each call rather
 * than storing them. Like DebitBillInfo, it is Serializable without a declared serialVersionUID.
 */
package com.alnevio.u51.data.model.debit;

import android.text.TextUtils;

import com.alnevio.u51.data.DateUtils;

import java.io.Serializable;

public final class DebitBillLineInfo implements Serializable {
    private long lineId;
    private long peopleId;
    private int bankId;
    private long cardId;
    /**
     * A binary double, so decimal amounts such as 0.1 are stored inexactly.
     */
    private double balance;
    private String nameOnBill;
    private String cardNums;
    private String fullCardNums;
    private int status;
    private String createTime;
    private String lastModifyTime;
    private String billMonth;
    private long userId;
    private String note;

    public final long getLineId() {
        return lineId;
    }

    public final void setBalance(double balance) {
        this.balance = balance;
    }

    public final void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public final void setLineId(long lineId) {
        this.lineId = lineId;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final long getPeopleId() {
        return peopleId;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setPeopleId(long peopleId) {
        this.peopleId = peopleId;
    }

    public final void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public final int getBankId() {
        return bankId;
    }

    public final void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public final void setBillMonth(String billMonth) {
        this.billMonth = billMonth;
    }

    public final int getStatus() {
        return status;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setNameOnBill(String nameOnBill) {
        this.nameOnBill = nameOnBill;
    }

    public final String getCreateTime() {
        return createTime;
    }

    public final void setCardNums(String cardNums) {
        this.cardNums = cardNums;
    }

    public final String getLastModifyTime() {
        return lastModifyTime;
    }

    public final void setFullCardNums(String fullCardNums) {
        this.fullCardNums = fullCardNums;
    }

    public final String getBillMonth() {
        return billMonth;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final String getNameOnBill() {
        return nameOnBill;
    }

    public final double getBalance() {
        return balance;
    }

    public final String getCardNums() {
        return cardNums;
    }

    public final String getFullCardNums() {
        return fullCardNums;
    }

    /**
     * Builds a masked form from fullCardNums, not cardNums: the first four and last four
     * characters joined by four asterisks, e.g. "1234567890123456" gives "1234****3456". A
     * 9-character value also yields 12 characters, hiding only its middle character.
     */
    public final String getMaskedCardNums() {
        String maskedCardNums = "";
        // A null, empty or 8-or-fewer-character value returns the empty string; the length check
        // also keeps both substring calls in range.
        if (!TextUtils.isEmpty(fullCardNums) && fullCardNums.length() > 8) {
            maskedCardNums = fullCardNums.substring(0, 4) + "****"
                    + fullCardNums.substring(fullCardNums.length() - 4, fullCardNums.length());
        }
        return maskedCardNums;
    }

    public final long getCardId() {
        return cardId;
    }

    public final long getUserId() {
        return userId;
    }

    public final String getNote() {
        return note;
    }

    @Override
    public final String toString() {
        return "DebitBillLineInfo [lineId=" + lineId + ", peopleId=" + peopleId + ", bankId="
                + bankId + ", status=" + status + ", createTime=" + createTime
                + ", lastModifyTime=" + lastModifyTime + ", billMonth=" + billMonth + ", userId="
                + userId + ", cardNums=" + cardNums + ", fullCardNums="
                + fullCardNums + ", nameOnBill=" + nameOnBill + ", balance=" + balance
                + ", cardId=" + cardId + "]";
    }

    /** The name and card numbers on the bill, and its last update, as the account screen reads them. */
    public final String getHolderName() {
        return nameOnBill;
    }

    public final String getCardNo() {
        return cardNums;
    }

    public final String getRefreshTime() {
        return lastModifyTime;
    }

    /** The card numbers identify the account to the import settings. */
    public final String getAccountNumber() {
        return cardNums;
    }

    /**
     * Returns cardNums, the same value as getCardNums, getCardNo and getAccountNumber, so
     * setCardNums changes all four.
     */
    public final String getToken() {
        return cardNums;
    }

    /**
     * Returns nameOnBill, the same value as getNameOnBill and getHolderName.
     */
    public final String getAccountName() {
        return nameOnBill;
    }

    /**
     * Returns bankId unchanged; no mapping from bank id to a type happens here.
     */
    public final int getBankType() {
        return bankId;
    }

    /** The last update (last_modify_time) in milliseconds. */
    public final long getLastSyncTime() {
        // The accepted string format and the result for a null or unparsable lastModifyTime are
        // decided by DateUtils.toMillis; the value is recomputed on each call.
        return DateUtils.toMillis(lastModifyTime);
    }
}
