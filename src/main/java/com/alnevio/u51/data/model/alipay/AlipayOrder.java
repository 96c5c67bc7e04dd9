/*
 * Serializable holder for one Alipay order, holding status codes, bank id, bill id, trade ids,
 * card number, bank mark, amount, user fields and times. Each of the thirteen fields has a setter,
 * but only tradeNo, cardNo, bankMark, amount, aliStatus and createTime have getters, so the others
 * are read back here only through toString. AlipayOrderCreate carries one of these as its
 * tradeOrder.
 */
package com.alnevio.u51.data.model.alipay;

import java.io.Serializable;

/**
 * 支付宝订单
 */
public final class AlipayOrder implements Serializable {

    /**
     * aliStatus and status are separate codes; nothing here links one to the other.
     */
    private int aliStatus;
    private int bankId;
    private long billId;
    /** 创建时间 */
    private String createTime;
    private String lastModifyTime;
    private int status;
    private String aliTradeId;
    /** 银行卡号 */
    private String cardNo;
    /** 银行标识 */
    private String bankMark;
    /** 金额 */
    private String amount;
    private String tradeNo;
    /**
     * userId is a String here, unlike the long userId of the bill classes.
     */
    private String userId;
    private String userName;

    public final String getTradeNo() {
        return tradeNo;
    }

    public final void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public final void setBillId(long billId) {
        this.billId = billId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getCardNo() {
        return cardNo;
    }

    public final void setAliStatus(int aliStatus) {
        this.aliStatus = aliStatus;
    }

    public final void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public final String getBankMark() {
        return bankMark;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Returns the amount as the text it was set with; nothing here parses it, so no floating-point
     * rounding is applied.
     */
    public final String getAmount() {
        return amount;
    }

    public final void setBankMark(String bankMark) {
        this.bankMark = bankMark;
    }

    public final int getAliStatus() {
        return aliStatus;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final String getCreateTime() {
        return createTime;
    }

    public final void setAliTradeId(String aliTradeId) {
        this.aliTradeId = aliTradeId;
    }

    public final void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public final String toString() {
        // Builds AlipayOrder:[bankId=...,userName=...,...,status=...] with all thirteen fields in
        // a fixed order unlike the declaration order; null strings print as null.
        StringBuffer sb = new StringBuffer("AlipayOrder:").append("[");
        sb.append("bankId=").append(bankId);
        sb.append(",userName=").append(userName);
        sb.append(",userId=").append(userId);
        sb.append(",tradeNo=").append(tradeNo);
        sb.append(",cardNo=").append(cardNo);
        sb.append(",billId=").append(billId);
        sb.append(",bankMark=").append(bankMark);
        sb.append(",amount=").append(amount);
        sb.append(",aliStatus=").append(aliStatus);
        sb.append(",aliTradeId=").append(aliTradeId);
        sb.append(",lastModifyTime=").append(lastModifyTime);
        sb.append(",createTime=").append(createTime);
        sb.append(",status=").append(status).append("]");

        return sb.toString();
    }
}
