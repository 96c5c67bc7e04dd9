/*
 * Plain mutable bank card entry with an id, number, bank code, bank name, holder and status, each
 * filled through its setter. It does not extend ApiResponse, so it holds only these six fields.
 */
package com.alnevio.u51.data.model.bankcard;

public final class CardInfo {
    /**
     * Stays 0 until setCardId runs, since Java defaults long fields to 0.
     */
    private long cardId;
    private String cardNo;
    private String bankCode;
    private String bankName;
    private String holder;
    private int status;

    public final long getCardId() {
        return cardId;
    }

    public final void setCardId(long cardId) {
        this.cardId = cardId;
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

    public final String getHolder() {
        return holder;
    }

    public final void setHolder(String holder) {
        this.holder = holder;
    }
    
    public final void setStatus(int status) {
        this.status = status;
    }
}
