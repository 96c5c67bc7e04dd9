/*
 * Holds a card name and a card type on an ApiResponse subclass, each stored and returned unchanged
 * through a plain getter and setter.
 */
package com.alnevio.u51.data.model.bankcard;

import com.alnevio.u51.data.model.ApiResponse;

public final class BankCardDetail extends ApiResponse {
    private String cardName;
    private String cardType;

    public final String getCardName() {
        return cardName;
    }

    public final void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public final String getCardType() {
        return cardType;
    }

    public final void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
