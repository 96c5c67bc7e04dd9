/*
 * Answer to a bank card check: an ApiResponse subclass carrying a support flag, the bank's name
 * and code, and the card's name and type. Its toString lists all five fields in a fixed order for
 * logging.
 */
package com.alnevio.u51.data.model.bankcard;

import com.alnevio.u51.data.model.ApiResponse;

public final class CheckBankCardResult extends ApiResponse {
    /**
     * Written through setSupport; as an int it is 0 until that setter runs.
     */
    private int support;
    private String bankName;
    private String bankCode;
    private String cardName;
    private String cardType;

    public final String getBankName() {
        return bankName;
    }

    public final void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public final void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public final void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public final void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public final void setSupport(int isSupport) {
        this.support = isSupport;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CheckBankCardResult [");
        builder.append("bankName=");
        builder.append(bankName);
        builder.append(", bankCode=");
        builder.append(bankCode);
        builder.append(", cardName=");
        builder.append(cardName);
        builder.append(", cardType=");
        builder.append(cardType);
        builder.append(", support=");
        builder.append(support);
        builder.append("]");
        return builder.toString();
    }

}
