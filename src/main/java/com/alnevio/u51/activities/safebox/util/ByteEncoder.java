package com.alnevio.u51.activities.safebox.util;

import android.util.Base64;

/**
 * Base64 text for bytes sent to the server (card backup content and pictures, return urls) and back.
 */
public final class ByteEncoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
