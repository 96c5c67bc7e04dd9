/*
 * Carries a bank name and a card number on an ApiResponse subclass, each written through its own
 * setter.
 */
package com.alnevio.u51.data.model.bankcard;

import com.alnevio.u51.data.model.ApiResponse;

public final class BankCardRequest extends ApiResponse {
    private String bankName;
    private String cardNumber;

    public final void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public final void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
