package com.alnevio.u51.activities.safebox.camera;

/**
 * 照片单击的回调接口。
 */
public interface TapListener {
}
