package com.alnevio.u51.activities.bill.adapter;

import com.alnevio.u51.data.model.item.Place;

import java.util.Comparator;

/**
 * Sorts places by latitude plus longitude, ascending. The difference is cut to an int, so sums
 * less than 1 apart count as equal: 3.2 and 3.9 give (int)-0.7 = 0.
 */
final class TagComparator implements Comparator
{
    final BillListAdapter adapter;
    
    TagComparator(BillListAdapter billlistadapter)
    {
        adapter = billlistadapter;
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        Place tag1 = (Place) obj;
        Place tag2 = (Place) obj1;
        int ret = (int)(tag1.getLatitude() + tag1.getLongitude() - tag2.getLatitude() - tag2.getLongitude());
        return ret;
    }
}
