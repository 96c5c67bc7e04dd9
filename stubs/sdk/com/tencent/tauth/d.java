// Stand-in for the QQ connect SDK's error under its short name: code, message and detail.
package com.tencent.tauth;

public class d {
    public int a;
    public String b;
    public String c;
}
