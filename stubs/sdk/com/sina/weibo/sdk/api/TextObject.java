// Stand-in for the Weibo share SDK's text part (no registry serves it): g is the text.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String g;
}
