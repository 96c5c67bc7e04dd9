package com.alnevio.u51.data;

/**
 * Amount conversions the bill pages share.
 */
public final class AmountUtils {

    /**
     * The amount in yuan for a foreign amount and its exchange rate, both as text. A blank or
     * unreadable amount or rate counts as 0.
     */
    public static double convert(String amount, String rate) {
        try {
            return Double.parseDouble(amount.trim()) * Double.parseDouble(rate.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
