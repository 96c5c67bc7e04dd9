// Stand-in for the QQ connect SDK's entry point under its short name (no registry serves it):
// a(appId, context) creates it, a(activity, scope, listener) signs in (see QqSignIn) and a() gives
// the access token of the last sign-in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c {

    private String accessToken;

    public static c a(String appId, Context context) {
        return new c();
    }

    public int a(Activity activity, String scope, final b listener) {
        accessToken = QqSignIn.token();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.a((Object) QqSignIn.response());
            }
        });
        return 0;
    }

    public String a() {
        return accessToken;
    }
}
