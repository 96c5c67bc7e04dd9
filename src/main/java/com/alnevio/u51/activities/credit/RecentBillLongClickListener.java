/*
 * Switches the recent-bill list between the simple CreditAdapter and the full CreditMainAdapter on
 * a long press of any row. Each adapter is created lazily, kept on the fragment and reused, and
 * gets the fresh merged items and top bill before being attached. listMode records which one is
 * showing. Returning true consumes the long press.
 */
package com.alnevio.u51.activities.credit;

import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.activities.credit.adapter.CreditAdapter;
import com.alnevio.u51.activities.credit.adapter.CreditMainAdapter;

final class RecentBillLongClickListener implements AdapterView.OnItemLongClickListener {
    final RecentBillFragment fragment;
    
    RecentBillLongClickListener(RecentBillFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int pos, long id) {
        // listMode false means the full adapter is currently showing, so switch to the simple one.
        if (!fragment.listMode) {
            // 快速列表
            if (null == fragment.simpleAdapter) {
                fragment.simpleAdapter = new CreditAdapter(fragment.getActivity());
            }

            fragment.simpleAdapter.setData(fragment.mergedItems, fragment.findTopBill());
            fragment.listView.setAdapter(fragment.simpleAdapter);
            fragment.listMode = true;

        } else {
            if (null == fragment.billListAdapter) {
                fragment.billListAdapter = new CreditMainAdapter(fragment.getActivity());
            }

            fragment.billListAdapter.setData(fragment.mergedItems, fragment.findTopBill());
            fragment.listView.setAdapter(fragment.billListAdapter);
            fragment.listMode = false;
        }
        return true;
    }
}
