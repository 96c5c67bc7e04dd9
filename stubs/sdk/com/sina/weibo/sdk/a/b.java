// Stand-in for the Weibo SDK's auth info under its short name (no registry serves it): app key,
// redirect address and scope.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class b {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public b(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
