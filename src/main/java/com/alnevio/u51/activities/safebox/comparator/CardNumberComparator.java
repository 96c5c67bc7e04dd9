/*
 * Orders CreditCards by card number with spaces removed, comparing character by character, so
 * numbers sort as text, not by value. Cards with a missing or empty number go last, and sort
 * applies this to the list in place and returns it.
 */
package com.alnevio.u51.activities.safebox.comparator;

import android.text.TextUtils;

import com.alnevio.u51.data.model.card.CreditCard;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 根据银行卡上的数字排序
 * 
 */
public final class CardNumberComparator implements Comparator {
    public CardNumberComparator() {
        
    }
    
    public final static List sort(final List list) {
        Collections.sort(list, new CardNumberComparator());
        return list;
    }
    
    public final int compare(Object o1, Object o2) {
        CreditCard item1 = (CreditCard) o1;
        String number1 = null;
        if(!TextUtils.isEmpty(item1.getCardNo())) {
            // Spaces are stripped, so "6222 0201" and "62220201" compare equal.
            number1 = item1.getCardNo().replaceAll(" ", "");
        }
        
        CreditCard item2 = (CreditCard) o2;
        String number2 = null;
        if(!TextUtils.isEmpty(item2.getCardNo())) {
            number2 = item2.getCardNo().replaceAll(" ", "");
        }

        if (item1 != item2) {
            // 1为空的情况，排在后面
            if (item1 == null || TextUtils.isEmpty(number1)) {
                // Two cards without numbers compare equal, so the stable sort keeps their order.
                return TextUtils.isEmpty(number2) ? 0 : 1;
            }

            // 2为空，1不为空的情况
            if (item2 == null || TextUtils.isEmpty(number2)) {
                return -1;
            }

            for (int i = 0; i < number1.length(); i++) {
                // 和number1长度相等，but number2比number1长的情况
                if (i == number1.length() && i < number2.length()) {
                    return -1;
                }

                // 和number2长度相等，but number1比number2长的情况
                if (i == number2.length() && i < number1.length()) {
                    // Example: "6222" against "622" reaches i = 3 here and returns 1, so the
                    // longer number sorts after its prefix.
                    return 1;
                }

                char a1 = number1.charAt(i);
                char a2 = number2.charAt(i);
                if (a1 != a2) {
                    // Returns the char difference: '3' against '5' gives -2, so "623" sorts before
                    // "625", and "12" against "9" gives '1' - '9' = -8, so "12" comes first.
                    return a1 - a2;
                }
            }

            // number1是number2的前缀，number2更长
            if (number1.length() < number2.length()) {
                return -1;
            }
        }

        return 0;
    }
}
