/*
 * Summarizes one plan: its name, note, count, a double total and the RepaymentRecord it refers to.
 */
package com.alnevio.u51.data.model.category;

import java.io.Serializable;

public final class RepaymentSummary implements Serializable
{
    private String planName;
    private String planNote;
    private int planCount;
    private double totalAmount;
    /**
     * Held by reference and null until setRecord runs.
     */
    private RepaymentRecord record;

    public final int getPlanCount()
    {
        return planCount;
    }

    public final void setTotalAmount(double totalAmount)
    {
        this.totalAmount = totalAmount;
    }

    public final void setPlanCount(int planCount)
    {
        this.planCount = planCount;
    }

    public final void setRecord(RepaymentRecord record)
    {
        this.record = record;
    }

    public final void setPlanName(String planName)
    {
        this.planName = planName;
    }

    public final double getTotalAmount()
    {
        return totalAmount;
    }

    public final void setPlanNote(String planNote)
    {
        this.planNote = planNote;
    }

    public final String getPlanName()
    {
        return planName;
    }

    public final RepaymentRecord getRecord()
    {
        return record;
    }

    public final String getPlanNote()
    {
        return planNote;
    }

    /**
     * Returns totalAmount, as getTotalAmount does; setTotalAmount is the only setter behind both,
     * so they always agree.
     */
    public final double getAmount()
    {
        return totalAmount;
    }
}
