/*
 * Sorts HousingAccount objects by getRefreshTime, newest first.
 */
package com.jaldatec.housingfund.account;

import java.util.Comparator;

// Orders accounts by refresh time, most recent first.
public final class DescendingKeyComparator implements Comparator
{
    @Override
    public final int compare( Object a, Object b )
    {
        long rt1 = ((HousingAccount)a).getRefreshTime();
        long rt2 = ((HousingAccount)b).getRefreshTime();

        // Negating the ascending result reverses the order: times 200 and 100 give -1, so 200
        // comes first; equal times give 0.
        return( -new Long( rt1 ).compareTo( new Long( rt2 ) ) );
    }
}
