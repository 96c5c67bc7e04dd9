package com.alnevio.u51.widget;

/**
 * 类描述：滚动状态
 * 
 * @ClassName: ScrollState
 * @Description: 滚动状态
 */
public enum ScrollState
{
    /**
     * 空闲
     */
    SCROLL_STATE_IDLE,
    /**
     * 手指触摸滑动
     */
    SCROLL_STATE_TOUCH_SCROLL,
    /**
     * 惯性滑动
     */
    SCROLL_STATE_FLING
}
