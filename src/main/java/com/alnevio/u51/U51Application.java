package com.alnevio.u51;

import android.app.Application;

import com.alnevio.u51.log.LogManager;

/**
 * 应用入口 (manifest 中的 application 类)。
 */
public class U51Application extends Application {

    /** Fills avatar views from their URLs; made once the application starts. */
    private static com.c.a.a.a_2 imageLoader;

    public static com.c.a.a.a_2 getImageLoader() {
        return imageLoader;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The screens log their events through LogManager.getInstance(), which init makes.
        LogManager.init(this);
        imageLoader = new com.c.a.a.a_2(this);
    }
}
