// Stand-in for the Weibo share SDK's client download callback under its short name: a() on cancel.
package com.sina.weibo.sdk.api.a;

public interface f {
    void a();
}
