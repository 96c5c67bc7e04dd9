package com.alnevio.u51.activities.safebox.util;

/**
 * Text checks shared by the safe box, card and stage screens.
 */
public final class MessageUtils {

    /** True for null or "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
