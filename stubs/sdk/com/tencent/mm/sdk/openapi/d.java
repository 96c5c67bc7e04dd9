// Stand-in for the WeChat SDK's send request under its short name: a is the transaction, b the
// message and c_3 the scene (0 chat, 1 timeline).
package com.tencent.mm.sdk.openapi;

public class d {
    public String a;
    public WXMediaMessage b;
    public int c_3;
}
