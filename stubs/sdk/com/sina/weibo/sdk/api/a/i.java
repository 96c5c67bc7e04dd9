// Stand-in for the Weibo share SDK's API under its short name (no registry serves it, and sharing
// needs the Weibo client, which this machine lacks): b() registers, a(true) checks for the client
// and finds none, a() tells whether the client supports the API, a(f) sets the download callback,
// a(k) sends and a(Intent, h) reads a response.
package com.sina.weibo.sdk.api.a;

import android.content.Intent;

public class i {
    f downloadListener;

    public boolean b() {
        return true;
    }

    public boolean a(boolean showDownloadDialog) {
        return false;
    }

    public boolean a() {
        return false;
    }

    public void a(f listener) {
        downloadListener = listener;
    }

    public boolean a(k request) {
        return false;
    }

    /** No client sends a response here, so there is none to hand on. */
    public boolean a(Intent intent, h handler) {
        return false;
    }
}
