/*
 * Handles a pick in the recent-bill popup menu. Index 0 pushes a new hand-input bill manager
 * fragment through the owning RecentBillFragment. Index 1 starts the bill stage activity. Any
 * other index does nothing.
 */
package com.alnevio.u51.activities.credit;

import android.content.Intent;

import com.alnevio.u51.activities.credit.billstage.BillStageActivity;
import com.alnevio.u51.activities.handinput.HandInputBillMgrFragment;
import com.alnevio.u51.widget.popupmenu.PopupMenuListener;

final class BillMenuSelectListener implements PopupMenuListener {
    final RecentBillFragment fragment;
    
    BillMenuSelectListener(RecentBillFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onItemSelected(int index) {
        if(index == 0) {
            HandInputBillMgrFragment billMgrFragment = new HandInputBillMgrFragment();
            // The same string serves as both the tag and the back-stack name passed to
            // addFragment.
            fragment.addFragment(billMgrFragment, "hand_input_bill_mgr", "hand_input_bill_mgr");
    }else	if(index == 1){
    	Intent intent = new Intent();
		// The host activity is both the intent's context and the launcher, so the fragment must be
		// attached when an item is picked.
		intent.setClass(fragment.getActivity(), BillStageActivity.class);
		fragment.getActivity().startActivity(intent);
    }
    }
}
