package com.alnevio.u51.widget;

/**
 * 滚动标记
 * 
 * @ClassName: ScrollableMarker
 * @Description: 滚动标记
 */
public interface ScrollableMarker {
}
