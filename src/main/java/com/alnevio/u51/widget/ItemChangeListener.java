/*
 * Callback that receives a chart item's index, whether to animate, and the item's ChartBarData.
 */
package com.alnevio.u51.widget;

/**
 * 默认柱状图的item改变的监听
 *
 */
public interface ItemChangeListener
{
    public void onItemChanged(int index, boolean animate, ChartBarData barData);
}
