package com.alnevio.u51.widget;

import android.graphics.Rect;

/**
 * 图表标签数据
 */
public final class LabelItem
{
    /** 标题 */
    public String title;
    /** 副标题 */
    public String subtitle;
    /** 标签排序id */
    public String sortKey;
    /** 值*/
    public double value;
    /** 字体矩框 */
    Rect bounds;
    /** 点击矩框 */
    Rect hitBounds;
    /** 文字实际坐标点X */
    float x;
    /** 文字实际坐标点Y */
    float y;
}
