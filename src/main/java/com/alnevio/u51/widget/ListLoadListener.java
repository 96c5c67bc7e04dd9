package com.alnevio.u51.widget;

import java.util.List;

/**
 * ListView数据完成监听
 * 
 * @ClassName: ListLoadListener
 * @Description: ListView数据完成监听
 */
public interface ListLoadListener {
    /**
     * The List is raw, so this interface does not fix its element type.
     */
    public void onListLoaded(List searches);
}
