// Stand-in for the Weibo share SDK's image part (no registry serves it).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap image;

    public void a(Bitmap bitmap) {
        image = bitmap;
    }
}
