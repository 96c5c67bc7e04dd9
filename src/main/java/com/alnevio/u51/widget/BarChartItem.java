package com.alnevio.u51.widget;

/**
 * One month's bar of the history bill chart: its date (yyyy-MM-dd) and its income and expense.
 */
public class BarChartItem {
    public String date;
    public double income;
    public double expend;
}
