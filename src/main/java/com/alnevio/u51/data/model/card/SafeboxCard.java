package com.alnevio.u51.data.model.card;

public class SafeboxCard {
    private String bankCode;
    private int bankId;
    private String bankName;
    private int credit;
    private String simpleName;
    private int sourceType;

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
