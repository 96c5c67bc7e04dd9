/*
 * Describes one statement: id, period count, title, close and due times, card number, status text,
 * note and a list of BillStageGroup entries. Its query methods walk that list. getAmountAt sums
 * one index across groups, and getMaxPeriodCount finds the longest group. getTotalAmount adds
 * every group's total, and getStageCount counts the groups. Each query treats a null list as
 * empty.
 */
package com.alnevio.u51.data.model.credit;

import com.alnevio.u51.activities.credit.billstage.StageItem;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class CreditStatement implements Serializable
{
    private long statementId;
    private int periodCount;
    /**
     * The query methods cast each element to BillStageGroup, so any other type here throws
     * ClassCastException.
     */
    private List stages;
    private String title;
    private long closeTime;
    private long dueTime;
    private String cardNo;

    private String statusText;

    private String note;

    public final int getPeriodCount()
    {
        return periodCount;
    }

    public final void setPeriodCount(int periodCount)
    {
        this.periodCount = periodCount;
    }

    public final void setStatementId(long statementId)
    {
        this.statementId = statementId;
    }

    public final void setTitle(String title)
    {
        this.title = title;
    }

    public final void setStages(List stages)
    {
        this.stages = stages;
    }

    public final double getAmountAt(int index)
    {
        double amount = 0.0;

        if (stages != null) {
            for (Iterator it = stages.iterator(); it.hasNext();) {
                BillStageGroup group = (BillStageGroup) it.next();
                // This local shadows the field of the same name, so inside the loop stages means
                // the group's item list.
                List stages = group.getStages();
                // Groups too short for the index are skipped; for example, with groups of 3, 1 and
                // 2 items, index 1 adds items from the first and third groups only.
                if (stages != null && stages.size() > index) {
                    amount += ((StageItem) stages.get(index)).getAmount();
                }
            }
        }

        return amount;
    }

    public final List getStages()
    {
        return stages;
    }

    public final void setCardNo(String cardNumber)
    {
        this.cardNo = cardNumber;
    }

    public final void setDueTime(long dueTime)
    {
        this.dueTime = dueTime;
    }

    public final String getCardNo()
    {
        return cardNo;
    }

    public final void setCloseTime(long closeTime)
    {
        this.closeTime = closeTime;
    }

    public final void setStatusText(String status)
    {
        this.statusText = status;
    }

    public final String getStatusText()
    {
        return statusText;
    }

    public final void setNote(String note)
    {
        this.note = note;
    }

    public final String getNote()
    {
        return note;
    }

    public final int getMaxPeriodCount()
    {
        int max = 0;

        if (stages != null) {
            for (Iterator it = stages.iterator(); it.hasNext();) {
                int count = ((BillStageGroup) it.next()).getStageCount();
                // Keeps the largest count seen; with groups of 3, 1 and 2 items the result is 3.
                max = count > max ? count : max;
            }
        }

        return max;
    }

    public final double getTotalAmount()
    {
        double amount = 0;

        if (stages != null) {
            for (Iterator it = stages.iterator(); it.hasNext();) {
                amount += ((BillStageGroup) it.next()).getTotalAmount();
            }
        }

        return amount;
    }

    public final int getStageCount()
    {
        // Counts groups, not items, so the result can differ from periodCount and
        // getMaxPeriodCount.
        return stages == null ? 0 : stages.size();
    }
}
