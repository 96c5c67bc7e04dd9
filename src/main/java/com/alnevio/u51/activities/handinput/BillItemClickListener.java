/*
 * Opens the bill editor when a row of the bill manager list is tapped. It passes the tapped item's
 * id with is_edit set to 1, the same arguments BillEditClickListener builds for the edit button.
 */
package com.alnevio.u51.activities.handinput;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.data.model.bill.ProductItem;

/**
 * 账单列表Item点击事件监听
 */
final class BillItemClickListener implements AdapterView.OnItemClickListener {
    final HandInputBillMgrFragment fragment;

    BillItemClickListener(HandInputBillMgrFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // BillListAdapter.getItem returns null for a position past the end of its list, so such a
        // tap does nothing.
        ProductItem item = (ProductItem) parent.getItemAtPosition(position);
        if (item != null) {
            HandInputBillFragment fragment = new HandInputBillFragment();

            Bundle args = new Bundle();
            args.putInt("is_edit", 1);
            args.putLong("bill_id", item.getItemId());
            fragment.setArguments(args);
            this.fragment.addFragment(fragment, "P022", "P022");
        }
    }
}
