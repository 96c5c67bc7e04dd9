// Stand-in for the WeChat SDK's factory under its short name: see b.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class e {
    public static b a(Context context, String appId) {
        return new b();
    }
}
