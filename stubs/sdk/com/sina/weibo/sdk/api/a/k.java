// Stand-in for the Weibo share SDK's send request under its short name: a is the transaction, b the
// message.
package com.sina.weibo.sdk.api.a;

public class k {
    public String a;
    public com.sina.weibo.sdk.api.h b;
}
