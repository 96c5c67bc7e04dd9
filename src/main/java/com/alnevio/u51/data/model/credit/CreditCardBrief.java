/*
 * Holds a short card record: a long id, a card number string and a long last-update time, each
 * stored as set.
 */
package com.alnevio.u51.data.model.credit;

public final class CreditCardBrief
{
    private long lastUpdate;
    private long cardId;
    private String cardNumber;

    public final long getCardId()
    {
        return cardId;
    }

    public final void setCardId(long cardId)
    {
        this.cardId = cardId;
    }

    public final void setCardNumber(String cardNumber)
    {
        this.cardNumber = cardNumber;
    }

    public final long getLastUpdate()
    {
        return lastUpdate;
    }

    public final void setLastUpdate(long lastUpdate)
    {
        this.lastUpdate = lastUpdate;
    }

    public final String getCardNumber()
    {
        return cardNumber;
    }
}
