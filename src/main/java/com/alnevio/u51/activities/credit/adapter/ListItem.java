/*
 * One list row: kind 0 carries card and kind 1 carries bill. The day counts and flags drive
 * ItemComparator's ordering.
 */
package com.alnevio.u51.activities.credit.adapter;

import com.alnevio.u51.data.model.bill.ProductItem;
import com.alnevio.u51.data.model.credit.LoanRecord;

public final class ListItem {
    public int kind;

    public LoanRecord card;

    public ProductItem bill;

    public int dueDays;

    public int overdueDays;

    public boolean topPriority;

    public boolean secondPriority;

}
