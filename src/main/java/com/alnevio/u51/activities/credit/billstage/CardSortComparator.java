/*
 * Orders BillStageGroup objects by stage count, smallest first, by subtracting the counts: 3
 * against 12 gives -9. Any other element type fails the cast with ClassCastException.
 */
package com.alnevio.u51.activities.credit.billstage;

import com.alnevio.u51.data.model.credit.BillStageGroup;

import java.util.Comparator;

/**
 * 卡片按分期数排序
 */
public final class CardSortComparator implements Comparator {

    /**
     * 按分期数升序比较
     */
    @Override
    public final int compare(Object lhs, Object rhs) {
        BillStageGroup billStage1 = (BillStageGroup) lhs;
        BillStageGroup billStage2 = (BillStageGroup) rhs;
        
        return billStage1.getStageCount() - billStage2.getStageCount();
    }
}
