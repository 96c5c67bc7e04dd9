/*
 * An API response carrying a double rate and an int term. Both are stored with no range check and
 * read 0 until set.
 */
package com.alnevio.u51.data.model.credit;

import com.alnevio.u51.data.model.ApiResponse;

public final class CreditRate extends ApiResponse
{
    private double rate;
    private int term;

    public final void setRate(double rate)
    {
        this.rate = rate;
    }

    public final double getRate()
    {
        return rate;
    }

    public final void setTerm(int term)
    {
        this.term = term;
    }

    public final int getTerm()
    {
        return term;
    }
}
