/*
 * Passes a long-pressed bill row to the fragment's deleteBill. The row is identified by the
 * ProductItem that LoadBillsTask stored in its tag.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;

import com.alnevio.u51.data.model.bill.ProductItem;

final class BillLongClickListener implements View.OnLongClickListener {
    final LoadBillsTask adapter;

    BillLongClickListener(LoadBillsTask adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public boolean onLongClick(View v) {
        ProductItem bill = (ProductItem) v.getTag();
        if (bill != null) {
            adapter.fragment.deleteBill(bill);
        }
        // Returning true consumes the long press, even when no bill is tagged, so no click follows
        // it.
        return true;
    }
}
