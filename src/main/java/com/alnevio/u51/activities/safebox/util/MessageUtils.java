package com.alnevio.u51.activities.safebox.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Text and message helpers of the safebox: the members the card model, its DAOs and the screens call.
 */
public final class MessageUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The text as a card backup carries it: null goes out as "". */
    public static String encode(String text) {
        return text == null ? "" : text;
    }

    public static boolean isEmptyString(String text) {
        return isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** null as "", for values sent to the server. */
    public static String toSafeString(String text) {
        return encode(text);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        showMessage(context, message);
    }

    /** The label shown for a card when no bank record names it: its last four digits. */
    public static String getBankName(String cardNo) {
        if (cardNo == null || cardNo.length() < 4) {
            return encode(cardNo);
        }
        return "尾号" + cardNo.substring(cardNo.length() - 4);
    }
}
