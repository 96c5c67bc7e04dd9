/*
 * Carries one bill stage: its id, due time, stage number, status, text fields and the money split
 * into principal, interest, fee, penalty and total. Each amount is a double stored exactly as
 * given. total is not computed from the other parts, so a caller that needs them to agree must set
 * every one. RepaymentRecord holds one of these as its bill.
 */
package com.alnevio.u51.data.model.bill3;

import java.io.Serializable;

public final class BillDetail implements Serializable
{
    private int billId;
    /**
     * A long time value stored unconverted; its unit is whatever the caller supplies.
     */
    private long dueTime;
    private int stageNo;
    private int status;
    private String note;
    private String title;
    private String remark;
    private int period;
    /**
     * The amounts are doubles, so sums can carry binary rounding error; for example, 0.1 plus 0.2
     * gives 0.30000000000000004.
     */
    private double principal;
    private double interest;
    private double fee;
    private double penalty;
    private double total;

    public final int getBillId()
    {
        return billId;
    }

    public final void setPrincipal(double principal)
    {
        this.principal = principal;
    }

    public final void setTitle(String title)
    {
        this.title = title;
    }

    public final void setBillId(int billId)
    {
        this.billId = billId;
    }

    public final void setDueTime(long dueTime)
    {
        this.dueTime = dueTime;
    }

    public final int getStageNo()
    {
        return stageNo;
    }

    public final void setRemark(String remark)
    {
        this.remark = remark;
    }

    public final void setInterest(double interest)
    {
        this.interest = interest;
    }

    public final void setStageNo(int stageNo_)
    {
        this.stageNo = stageNo_;
    }

    public final String getTitle()
    {
        return title;
    }

    public final void setNote(String note)
    {
        this.note = note;
    }

    public final void setFee(double fee)
    {
        this.fee = fee;
    }

    public final void setStatus(int status)
    {
        this.status = status;
    }

    public final int getStatus()
    {
        return status;
    }

    public final void setPenalty(double penalty)
    {
        this.penalty = penalty;
    }

    public final void setPeriod(int period)
    {
        this.period = period;
    }

    public final String getRemark()
    {
        return remark;
    }

    public final void setTotal(double total)
    {
        this.total = total;
    }

    public final double getPrincipal()
    {
        return principal;
    }

    public final double getInterest()
    {
        return interest;
    }

    public final double getPenalty()
    {
        return penalty;
    }

    public final int getPeriod()
    {
        return period;
    }

    public final double getTotal()
    {
        return total;
    }
}
