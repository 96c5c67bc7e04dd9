/*
 * Plain mutable record of one bank card: an id, the number, bank code and name, card type, owner,
 * holder, branch, level and status, filled field by field through setters. Unlike the response
 * classes beside it, it does not extend ApiResponse, so it carries only these fields and no
 * response code.
 */
package com.alnevio.u51.data.model.bankcard;

public final class BankCardRecord {
    /**
     * Defaults to 0 until setRecordId runs, so a record built without it reads as id 0.
     */
    private long recordId;
    private String cardNo;
    private String bankCode;
    private String bankName;
    private String cardType;
    private String owner;
    private String holder;
    private String branch;
    /**
     * level and status are ints and start at 0 before their setters are called.
     */
    private int level;
    private int status;

    public final long getRecordId() {
        return recordId;
    }

    public final void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public final void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public final String getBankCode() {
        return bankCode;
    }

    public final void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public final String getBankName() {
        return bankName;
    }

    public final void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public final String getCardType() {
        return cardType;
    }

    public final void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public final String getOwner() {
        return owner;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }

    public final void setHolder(String holder) {
        this.holder = holder;
    }

    public final void setBranch(String branch) {
        this.branch = branch;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setLevel(int level) {
        this.level = level;
    }
}
