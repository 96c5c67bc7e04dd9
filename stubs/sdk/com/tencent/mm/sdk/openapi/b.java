// Stand-in for the WeChat SDK's API under its short name (no registry serves it, and sharing needs
// the WeChat client, which this machine lacks): a(appId) registers, a() tells whether the client is
// installed (no), b() whether it supports the API, c() opens it and a(d) sends.
package com.tencent.mm.sdk.openapi;

public class b {
    public boolean a(String appId) {
        return true;
    }

    public boolean a() {
        return false;
    }

    public boolean b() {
        return false;
    }

    public boolean c() {
        return false;
    }

    public boolean a(d request) {
        return false;
    }
}
