/*
 * Holds one repayment period: id, period number, principal, interest, fee, penalty, total,
 * remaining amount and title. total is stored, not summed from the other parts. The getters at the
 * end read these same fields under other names, so one setter feeds several readings.
 */
package com.alnevio.u51.data.model.credit;

import java.io.Serializable;

public final class CreditRepayInfo implements Serializable
{
    private long id;
    private int period;
    private double principal;
    private double interest;
    private double fee;
    private double penalty;
    private double total;
    private double remain;
    private String title;

    public final long getId()
    {
        return id;
    }

    public final void setPrincipal(double principal)
    {
        this.principal = principal;
    }

    public final void setPeriod(int period)
    {
        this.period = period;
    }

    public final void setId(long id)
    {
        this.id = id;
    }

    public final void setTitle(String title)
    {
        this.title = title;
    }

    public final double getPrincipal()
    {
        return principal;
    }

    public final void setInterest(double interest)
    {
        this.interest = interest;
    }

    public final double getInterest()
    {
        return interest;
    }

    public final void setFee(double fee)
    {
        this.fee = fee;
    }

    public final double getFee()
    {
        return fee;
    }

    public final void setPenalty(double penalty)
    {
        this.penalty = penalty;
    }

    public final double getPenalty()
    {
        return penalty;
    }

    public final void setTotal(double total)
    {
        this.total = total;
    }

    public final double getTotal()
    {
        return total;
    }

    public final void setRemain(double remain)
    {
        this.remain = remain;
    }

    public final String getTitle()
    {
        return title;
    }

    public final int getPeriod()
    {
        return period;
    }

    public final double getRemain()
    {
        return remain;
    }

    /** The debt (debt_amount). */
    public final double getDebtBalance()
    {
        // Reads remain, the same field as getRemain.
        return remain;
    }

    /** The unsettled installments (stage). */
    public final double getUnsettledDivideAmount()
    {
        // Reads fee, so setFee is what fills this value.
        return fee;
    }

    /** Spending not yet on a bill (consume). */
    public final double getNotOutConsume()
    {
        // Reads total, so setTotal is what fills this value.
        return total;
    }

    /** Repayments not yet on a bill (repayment). */
    public final double getNotOutRepayment()
    {
        // Reads penalty, so setPenalty is what fills this value.
        return penalty;
    }

    /** The debt, by which the card lists sort. */
    public final double getAmount()
    {
        // Also reads remain; for example, setRemain(500.0) makes getRemain, getDebtBalance and
        // getAmount all return 500.0.
        return remain;
    }
}
