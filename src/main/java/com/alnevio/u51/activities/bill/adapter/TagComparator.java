package com.alnevio.u51.activities.bill.adapter;

import com.alnevio.u51.data.model.item.Place;

import java.util.Comparator;

/**
 * Sorts places by latitude plus longitude, ascending. Sums are compared exactly, so only
 * equal sums count as equal.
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
        int ret = Double.compare(tag1.getLatitude() + tag1.getLongitude(), tag2.getLatitude() + tag2.getLongitude());
        return ret;
    }
}
