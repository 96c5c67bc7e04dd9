package com.alnevio.u51.widget;

/**
 * @ClassName: TimeScope
 * @Description: 时间段
 */
public enum TimeScope
{
    /**
     * 当前时间段
     */
    Now,
    /**
     * 未来时间段
     */
    Furture
}
