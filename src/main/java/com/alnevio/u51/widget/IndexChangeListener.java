package com.alnevio.u51.widget;

/**
 * 索引改变监听
 * 
 * @ClassName: IndexChangeListener
 * @Description: 索引改变监听
 */
public interface IndexChangeListener {
    /**
     * Receives the new index after it changes.
     */
    void onIndexChanged(int index);
}
