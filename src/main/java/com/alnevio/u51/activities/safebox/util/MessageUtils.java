package com.alnevio.u51.activities.safebox.util;

/**
 * Text helpers of the safebox: the members the card model and its DAOs call.
 */
public final class MessageUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The text as a card backup carries it: null goes out as "". */
    public static String encode(String text) {
        return text == null ? "" : text;
    }
}
