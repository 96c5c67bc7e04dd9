/*
 * Orders AccountRecords by ascending record id, with null records and records whose id is 0 placed
 * last and equal to each other. sort runs the stable Collections.sort on the given list and
 * returns the same list.
 */
package com.alnevio.u51.activities.safebox.comparator;

import com.alnevio.u51.data.model.AccountRecord;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ModelIdComparator implements Comparator {
    public ModelIdComparator(){
        
    }
    
    public final static List sort(final List list) {
        Collections.sort(list, new ModelIdComparator());
        return list;
    }
    
    public final int compare(Object o1, Object o2) {
        AccountRecord p2 = (AccountRecord) o1;
        AccountRecord p3 = (AccountRecord) o2;
        if (p2 != p3) {
            if(p2 == null || p2.getRecordId() == 0){
                // Example: record ids 0 and 3 give 1, so the id 0 record sorts after id 3; two
                // records with id 0 compare equal.
                return (p3 == null || p3.getRecordId() == 0) ? 0 : 1;
            }else if (p3 == null || p3.getRecordId() == 0 || p2.getRecordId() < p3.getRecordId()) {
                return -1;
            } else if (p2.getRecordId() > p3.getRecordId()) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }
}
