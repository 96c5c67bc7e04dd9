package com.alnevio.u51.activities.category.adapter;

import com.alnevio.u51.data.model.category.RepaymentRecord;

import java.util.Comparator;

/**
 * 进行类别排序的辅助类
 */
final class CategoryComparator implements Comparator
{

    @Override
    public final int compare(Object obj, Object obj1)
    {
        RepaymentRecord repaymentrecord = (RepaymentRecord) obj;
        RepaymentRecord repaymentrecord1 = (RepaymentRecord) obj1;
        // A record with period count 0 sorts before one with a nonzero count. Otherwise records
        // order by ascending record id.
        if (repaymentrecord.getPeriodCount() == 0 && repaymentrecord1.getPeriodCount() != 0)
            return -1;
        else if (repaymentrecord1.getPeriodCount() == 0 && repaymentrecord.getPeriodCount() != 0)
            return 1;
        else
            return repaymentrecord.getRecordId()
                    - repaymentrecord1.getRecordId();
    }

    private CategoryComparator()
    {
    }

    /**
     * Lets classes in this package create it while the no-arg constructor stays private.
     */
    CategoryComparator(byte byte0)
    {
        this();
    }
}
