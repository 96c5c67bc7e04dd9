package com.alnevio.u51.widget;

/**
 * 列表标记
 * 
 * @ClassName: ListMarker
 * @Description: 列表标记
 */
public interface ListMarker {
}
