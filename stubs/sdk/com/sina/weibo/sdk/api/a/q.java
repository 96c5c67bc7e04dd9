// Stand-in for the Weibo share SDK's factory under its short name: see i.
package com.sina.weibo.sdk.api.a;

import android.content.Context;

public class q {
    public static i a(Context context, String appKey) {
        return new i();
    }
}
