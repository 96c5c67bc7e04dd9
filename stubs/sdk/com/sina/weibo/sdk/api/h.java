// Stand-in for the Weibo share SDK's message under its short name: a is the text, b the image.
package com.sina.weibo.sdk.api;

public class h {
    public TextObject a;
    public ImageObject b;
}
