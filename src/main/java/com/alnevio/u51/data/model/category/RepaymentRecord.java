/*
 * Describes one repayment entry: id, title, period count, bank name, date text, remark, the
 * BillDetail it refers to, a times count, overdue days, status and phone. Three extra getters at
 * the end read existing fields under other names. As a result, one setter feeds two readings, and
 * the two views of a row always agree.
 */
package com.alnevio.u51.data.model.category;

import com.alnevio.u51.data.model.bill3.BillDetail;

import java.io.Serializable;

public final class RepaymentRecord implements Serializable
{
    private int recordId;

    private String repayTitle;

    private int periodCount;

    private String bankName;

    /**
     * The date is kept as text and never parsed here, so its format is whatever the caller stored.
     */
    private String repayDate;

    private String remark;

    /**
     * Held by reference: a BillDetail passed in is shared, so later changes to it show through
     * getBill.
     */
    private BillDetail bill;

    private int times;

    /**
     * No range check, so negative values are kept as given.
     */
    private int overdueDays;

    private int status;

    private String phone;

    public final int getRecordId()
    {
        return recordId;
    }

    public final void setRecordId(int recordId)
    {
        this.recordId = recordId;
    }

    public final void setBill(BillDetail bill)
    {
        this.bill = bill;
    }

    public final void setRepayTitle(String repayTitle)
    {
        this.repayTitle = repayTitle;
    }

    public final String getRepayTitle()
    {
        return repayTitle;
    }

    public final void setPeriodCount(int periodCount)
    {
        this.periodCount = periodCount;
    }

    public final void setRepayDate(String repayDate)
    {
        this.repayDate = repayDate;
    }

    public final String getRepayDate()
    {
        return repayDate;
    }

    public final void setStatus(int status)
    {
        this.status = status;
    }

    public final void setBankName(String bankName)
    {
        this.bankName = bankName;
    }

    public final int getPeriodCount()
    {
        return periodCount;
    }

    public final void setOverdueDays(int overdueDays)
    {
        this.overdueDays = overdueDays;
    }

    public final void setPhone(String phone)
    {
        this.phone = phone;
    }

    public final String getRemark()
    {
        return remark;
    }

    public final void setTimes(int times)
    {
        this.times = times;
    }

    public final int getStatus()
    {
        return status;
    }

    public final int getOverdueDays()
    {
        return overdueDays;
    }

    public final int getTimes()
    {
        return times;
    }

    public final String getBankName()
    {
        return bankName;
    }

    public final String getPhone()
    {
        return phone;
    }

    public final BillDetail getBill()
    {
        return bill;
    }

    /** A category row (CategoryDao) under the names the lists read: category_id. */
    public final int getId()
    {
        // Reads recordId, so setRecordId changes this value too.
        return recordId;
    }

    /** category_name. */
    public final String getName()
    {
        // Reads repayTitle; setRepayTitle is what fills it.
        return repayTitle;
    }

    /** parent_id. */
    public final int getParentId()
    {
        // Reads periodCount, so a parent id of 0 cannot be told apart from an unset period count.
        return periodCount;
    }
}
