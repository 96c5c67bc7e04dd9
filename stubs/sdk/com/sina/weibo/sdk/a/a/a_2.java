// Stand-in for the Weibo SDK's single sign-on handler under its short name (no registry serves it,
// and sign-in services are not rebuilt): no Weibo client runs here, so a(listener) authorizes at
// once and hands the listener a bundle with uid, access_token ("sina-token-<uid>", which the
// stand-in server accepts at sinalogin.ashx) and expires_in.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.a.d;

public class a_2 {

    static final String UID = String.valueOf(1000000000L + (System.nanoTime() & 0xFFFFFFL));

    public a_2(Activity activity, b authInfo) {
    }

    public void a(final d listener) {
        final Bundle values = new Bundle();
        values.putString("uid", UID);
        values.putString("access_token", "sina-token-" + UID);
        values.putString("expires_in", "157679999");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.a(values);
            }
        });
    }

    /** The SDK finishes a client sign-on here; this one has none to finish. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
