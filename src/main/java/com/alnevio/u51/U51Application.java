package com.alnevio.u51;

import android.app.Application;

/**
 * 应用入口 (manifest 中的 application 类)。
 */
public class U51Application extends Application {
}
