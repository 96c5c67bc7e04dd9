/*
 * Mutable pair of strings used as one CreditMoreAdapter row: first is shown on the left and second
 * on the right.
 */
package com.alnevio.u51.activities.creditdetail.adapter;

public final class TextPair {
    public String first;
    public String second;

    public TextPair(String firstText, String secondText) {
        this.first = firstText;
        this.second = secondText;
    }
}
