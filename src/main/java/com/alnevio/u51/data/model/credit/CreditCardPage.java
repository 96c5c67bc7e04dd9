/*
 * An API response carrying a raw list of cards, a raw list of summaries and a total count.
 */
package com.alnevio.u51.data.model.credit;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;

public final class CreditCardPage extends ApiResponse
{
    private List cards;
    private List summaries;
    /**
     * Set on its own and not derived from the size of either list.
     */
    private int total;

    public final void setCards(List cards)
    {
        this.cards = cards;
    }

    public final List getCards()
    {
        return cards;
    }

    public final void setSummaries(List summaries)
    {
        this.summaries = summaries;
    }

    public final void setTotal(int total)
    {
        this.total = total;
    }

    public final int getTotal()
    {
        return total;
    }

    public final List getSummaries()
    {
        return summaries;
    }
}
