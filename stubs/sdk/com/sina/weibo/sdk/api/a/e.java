// Stand-in for the Weibo share SDK's response under its short name: b is the code (0 done,
// 1 cancelled, 2 failed).
package com.sina.weibo.sdk.api.a;

public class e {
    public int b;
}
