/*
 * Orders CreditCards by holder name with a Collator for Locale.CHINA, passing each name through
 * StringFormatUtil.nullToEmpty first. Null cards sort after non-null ones, and two nulls compare
 * equal.
 */
package com.alnevio.u51.activities.safebox.comparator;

import com.alnevio.u51.data.model.card.CreditCard;
import com.alnevio.u51.util.StringFormatUtil;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class NameCollatorComparator implements Comparator {
    public NameCollatorComparator() {
        // The collator is built once per comparator, so a single sort call reuses it for every
        // comparison.
        collator = Collator.getInstance(Locale.CHINA);
    }
    
    public final static List sort(final List list) {
        Collections.sort(list, new NameCollatorComparator());
        return list;
    }
    
    public final int compare(Object o1, Object o2) {
        CreditCard p2 = (CreditCard) o1;
        CreditCard p3 = (CreditCard) o2;
        if (p2 != null || p3 != null) {
            if (p2 != null && p3 == null)
                return -1;
            if (p2 == null && p3 != null)
                return 1;
            // The same card passed twice skips collation and falls through to 0.
            if (p2 != p3)
                return collator.compare(StringFormatUtil.nullToEmpty(p2.getHolderName()), 
                        StringFormatUtil.nullToEmpty(p3.getHolderName()));
        }
        return 0;
    }
    
    private Collator collator;
}
