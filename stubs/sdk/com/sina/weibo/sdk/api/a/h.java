// Stand-in for the Weibo share SDK's response handler under its short name.
package com.sina.weibo.sdk.api.a;

public interface h {
    void a(e response);
}
