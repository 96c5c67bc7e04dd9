/*
 * Holds one debit card bill: ids for the user, person, bill, line and bank, the name and card
 * numbers on the card, the bill month and timestamps as strings, a status code and the bill's
 * income, payout and consume amounts. Every field is plain state with a setter and a getter and no
 * validation, so unset fields read as 0, 0.0 or null.
 */
package com.alnevio.u51.data.model.debit;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so Java derives the stream id from
 * the class structure; adding, removing or retyping members changes that id, and earlier
 * serialized instances then fail to deserialize with InvalidClassException.
 */
public final class DebitBillInfo implements Serializable {
    private long userId;
    private long peopleId;
    private long billId;
    private long lineId;
    private String nameOnCard;
    private String cardNums;
    private String fullCardNums;
    private int bankId;
    /**
     * billMonth, lastModifyTime and createTime are kept as unparsed strings; nothing here checks
     * or converts their format.
     */
    private String billMonth;
    private String lastModifyTime;
    private int status;
    /**
     * income, payout and consume are binary doubles, so decimal amounts are not exact and sums can
     * drift, e.g. 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double income;
    private double payout;
    private double consume;
    private String createTime;

    public final long getLineId() {
        return lineId;
    }

    public final void setIncome(double income) {
        this.income = income;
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

    public final void setPayout(double payout) {
        this.payout = payout;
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

    public final void setConsume(double consume) {
        this.consume = consume;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setBillMonth(String billMonth) {
        this.billMonth = billMonth;
    }

    public final int getStatus() {
        return status;
    }

    public final void setBillId(long billId) {
        this.billId = billId;
    }

    public final void setCardNums(String cardNums) {
        this.cardNums = cardNums;
    }

    public final String getCreateTime() {
        return createTime;
    }

    public final void setFullCardNums(String fullCardNums) {
        this.fullCardNums = fullCardNums;
    }

    public final String getLastModifyTime() {
        return lastModifyTime;
    }

    public final void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public final String getBillMonth() {
        return billMonth;
    }

    public final String getCardNums() {
        return cardNums;
    }

    public final String getFullCardNums() {
        return fullCardNums;
    }

    public final long getUserId() {
        return userId;
    }

    public final long getBillId() {
        return billId;
    }

    public final String getNameOnCard() {
        return nameOnCard;
    }

    public final double getIncome() {
        return income;
    }

    public final double getPayout() {
        return payout;
    }

    public final double getConsume() {
        return consume;
    }

    @Override
    public final String toString() {
        // Lists all fifteen fields as name=value pairs in a fixed order; nulls print as "null" and
        // a double such as 100 prints as 100.0.
        return "DebitBillInfo [lineId=" + lineId + ", peopleId=" + peopleId + ", bankId="
                + bankId + ", status=" + status + ", createTime=" + createTime
                + ", lastModifyTime=" + lastModifyTime + ", billMonth=" + billMonth + ", userId="
                + userId + ", cardNums=" + cardNums + ", fullCardNums="
                + fullCardNums + ", billId=" + billId
                + ", nameOnCard=" + nameOnCard + ", income=" + income + ", payout=" + payout
                + ", consume=" + consume + "]";
    }
}
