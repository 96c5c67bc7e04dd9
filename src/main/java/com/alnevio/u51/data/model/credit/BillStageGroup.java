/*
 * Names and codes a group of StageItem instalments and answers queries over them: the item at an
 * index, the count, the sum of all amounts, and the first item's amount or its period and year.
 * Each query treats a null list as empty.
 */
package com.alnevio.u51.data.model.credit;

import com.alnevio.u51.activities.credit.billstage.StageItem;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class BillStageGroup implements Serializable
{
    private String name;
    private String code;
    private List stages;

    public final StageItem getStage(int period)
    {
        // An index past the end returns null instead of throwing; for example, period 3 on a
        // two-item list gives null. A negative period passes this test and makes get throw.
        if (stages != null && stages.size() > period) {
            return (StageItem) stages.get(period);
        }

        return null;
    }

    public final int getStageCount()
    {
        return stages != null ? stages.size() : 0;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String $name)
    {
        this.name = $name;
    }

    public final void setStages(List $stage)
    {
        this.stages = $stage;
    }

    public final List getStages()
    {
        return stages;
    }

    public final void setCode(String code)
    {
        this.code = code;
    }

    public final double getTotalAmount()
    {
        double amount = 0;

        if (stages != null) {
            for (Iterator it = stages.iterator(); it.hasNext();) {
                // Every element must be a StageItem, or the cast throws ClassCastException.
                amount += ((StageItem) it.next()).getAmount();
            }
        }

        return amount;
    }

    public final double getFirstStageAmount()
    {
        if (stages == null || stages.isEmpty()) {
            return 0;
        }

        return ((StageItem) stages.get(0)).getAmount();
    }

    public final int[] getFirstStageBounds()
    {
        if (stages == null || stages.isEmpty()) {
            return null;
        }

        // Index 0 holds the period and index 1 the year. Null, not an empty array, signals that
        // there are no stages.
        return new int[] { ((StageItem) stages.get(0)).getPeriod(), ((StageItem) stages.get(0)).getYear() };
    }
}
