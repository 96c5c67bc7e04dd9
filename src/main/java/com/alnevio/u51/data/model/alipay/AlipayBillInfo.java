/*
 * Serializable bean for one Alipay bill, holding its ids, the bill month, create and last-modify
 * times as text, income, payout and consume amounts, and a status, each with a getter and setter.
 * toString prints all eleven fields.
 */
package com.alnevio.u51.data.model.alipay;

import java.io.Serializable;

/**
 * 支付宝账单信息
 */
public final class AlipayBillInfo implements Serializable {
    
    private long billId;
    /**
     * Has the same name and type as AlipayBillLineInfo.lineId; nothing here checks that the two
     * values match.
     */
    private long lineId;
    private long aliUserId;
    private long userId;
    /**
     * billMonth, createTime and lastModifyTime stay strings that nothing here parses, so comparing
     * them as strings orders them by text, not by date.
     */
    private String billMonth;
    private String lastModifyTime;
    private String createTime;
    /**
     * The three amounts are doubles, so a value such as 0.1 is held as the nearest binary fraction
     * and sums of many amounts can drift by a small rounding error.
     */
    private double income;
    private double payout;
    private double consume;
    private int status;
    
    public final long getLineId() {
        return lineId;
    }
    public final void setIncome(double income) {
        this.income = income;
    }
    public final void setStatus(int status) {
        this.status = status;
    }
    public final void setLineId(long lineId) {
        this.lineId = lineId;
    }
    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public final long getAliUserId() {
        return aliUserId;
    }
    public final void setPayout(double payout) {
        this.payout = payout;
    }
    public final void setAliUserId(long aliUserId) {
        this.aliUserId = aliUserId;
    }
    public final void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
    public final int getStatus() {
        return status;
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
    public final String getCreateTime() {
        return createTime;
    }
    public final void setBillId(long billId) {
        this.billId = billId;
    }
    public final String getLastModifyTime() {
        return lastModifyTime;
    }
    public final String getBillMonth() {
        return billMonth;
    }
    public final long getUserId() {
        return userId;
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
    public final long getBillId() {
        return billId;
    }
    /**
     * Lists the fields in a fixed order unlike the declaration order: ids first, then status and
     * times, then month, userId and the three amounts.
     */
    @Override
    public final String toString() {
        return "AlipayBillInfo [billId=" + billId + ", lineId=" + lineId + ", aliUserId=" + aliUserId
                + ", status=" + status + ", createTime=" + createTime + ", lastModifyTime=" + lastModifyTime
                + ", billMonth=" + billMonth + ", userId=" + userId + ", income=" + income + ", payout=" + payout
                + ", consume=" + consume + "]";
    }
}
