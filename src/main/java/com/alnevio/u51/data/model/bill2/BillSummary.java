/*
 * Groups bill entries under a title with income and expense totals, a total count and a page size;
 * entries are appended one at a time through addItem and read back as the live list.
 */
package com.alnevio.u51.data.model.bill2;

import java.util.ArrayList;
import java.util.List;

public final class BillSummary {
    private double income;
    private double expense;
    private int totalCount;
    private String title;
    private int pageSize;
    private List items;

    public final double getIncome() {
        return income;
    }

    public final void setIncome(double income) {
        this.income = income;
    }

    public final double getExpense() {
        return expense;
    }

    public final void setExpense(double expense) {
        this.expense = expense;
    }

    public final int getTotalCount() {
        return totalCount;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final List getItems() {
        return items;
    }

    public final void addItem(ShoppingSheetInfo item) {
        // The list is created on the first add, so getItems returns null until an item is added;
        // the totals and counts are never recomputed from the list.
        if (items == null) {
            items = new ArrayList();
        }
        items.add(item);
    }
}
