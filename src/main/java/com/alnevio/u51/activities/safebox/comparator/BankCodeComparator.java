/*
 * Orders CreditCards by ascending bank id, with null cards and cards whose bank id is 0 placed
 * last and equal to each other. sort runs Collections.sort, which is stable, on the given list and
 * returns that same list.
 */
package com.alnevio.u51.activities.safebox.comparator;

import com.alnevio.u51.data.model.card.CreditCard;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class BankCodeComparator implements Comparator {

    public BankCodeComparator() {
        
    }
    
    public final static List sort(final List list) {
        Collections.sort(list, new BankCodeComparator());
        return list;
    }
    
    public final int compare(Object o1, Object o2) {
        CreditCard p2 = (CreditCard) o1;
        CreditCard p3 = (CreditCard) o2;
        if (p2 != p3) {
            if(p2 == null || p2.getBankId() == 0) {
                // Example: ids 0 and 5 give 1, so the card with id 0 moves after the one with id
                // 5.
                return (p3 == null || p3.getBankId() == 0) ? 0 : 1;
            }else if (p3 == null || p3.getBankId() == 0 || p2.getBankId() < p3.getBankId()) {
                return -1;
            } else if (p2.getBankId() > p3.getBankId()) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }
}
