/*
 * Opens the bill editor for the row whose edit button was tapped. LoadBillsTask stores the row's
 * ProductItem in the button's tag, and that item supplies the bill_id passed with is_edit set to 1
 * to a new HandInputBillFragment.
 */
package com.alnevio.u51.activities.handinput;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.data.model.bill.ProductItem;

final class BillEditClickListener implements View.OnClickListener {
    final LoadBillsTask adapter;

    BillEditClickListener(LoadBillsTask adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        ProductItem bill = (ProductItem) v.getTag();
        // A button without a ProductItem tag does nothing.
        if (bill != null) {
            HandInputBillFragment fragment = new HandInputBillFragment();

            Bundle args = new Bundle();
            args.putInt("is_edit", 1);
            args.putLong("bill_id", bill.getItemId());
            fragment.setArguments(args);
            this.adapter.fragment.addFragment(fragment, "P022", "P022");
        }
    }
}
