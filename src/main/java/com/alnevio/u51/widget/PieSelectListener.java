/*
 * Receives the index of the pie slice that has been selected.
 */
package com.alnevio.u51.widget;

public interface PieSelectListener
{
    public abstract void onSelected(int i);
}
