/*
 * Mutable holder for one bar of a bar chart. The constructor sets percent, amount, color, label,
 * date and index, while scaleX, scaleY and barWidth start at 0 until they are assigned.
 */
package com.alnevio.u51.widget;

/**
 * 柱状图单项数据
 * 
 * @ClassName: ChartBarData
 */
public final class ChartBarData
{
    public ChartBarData(double percent, double amount, int color, String label, String date, int index)
    {
        this.color = color;
        this.percent = percent;
        this.amount = amount;
        this.label = label;
        this.date = date;
        this.index = index;
    }

    public double percent;
    public double amount;
    public String label;
    public String date;
    public float scaleX;
    public float scaleY;
    public float barWidth;
    public int color;
    public int index;
}
