/*
 * Wraps a response's raw List of cards; the getter returns the very list instance the setter
 * stored, or null before any set.
 */
package com.alnevio.u51.data.model.ebank;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;

public final class BankCardListConfig extends ApiResponse {
    private List cardList;

    public final void setCardList(List cardList) {
        this.cardList = cardList;
    }

    public final List getCardList() {
        return cardList;
    }
}
