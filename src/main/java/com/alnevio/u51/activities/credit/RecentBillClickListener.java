/*
 * Handles taps on the recent-bill list for RecentBillFragment. The child-tap handler reads the
 * ListItem from whichever adapter matches the fragment's listMode flag. It then opens a
 * CreditFragment for a card item or a HandInputBillDetailFragment for a bill item through the
 * fragment's addFragment. The no-argument override starts BillStageActivity.
 */
package com.alnevio.u51.activities.credit;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;

import com.alnevio.u51.activities.credit.adapter.ListItem;
import com.alnevio.u51.activities.credit.billstage.BillStageActivity;
import com.alnevio.u51.activities.creditdetail.CreditFragment;
import com.alnevio.u51.activities.handinput.HandInputBillDetailFragment;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.model.bill.ProductItem;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.util.EventTracker;

/**
 * 账单项点击事件监听器
 */
final class RecentBillClickListener extends com.hjy.pinnedheaderlistview.widget.j {
	final RecentBillFragment fragment;

	RecentBillClickListener(RecentBillFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public final void a(int groupPosition) {
	}

	@Override
	public final void a(AdapterView parent, int groupPosition, int childPosition) {
	    EventTracker.trackEvent(fragment.getActivity(), "credit_item_click");
		ListItem listItem = null;
		// listMode true reads from simpleAdapter and false reads from billListAdapter. A null
		// adapter leaves listItem null, so the tap does nothing beyond the tracking event.
		if (fragment.listMode && null != fragment.simpleAdapter) {
			listItem = (ListItem) fragment.simpleAdapter.getChild(groupPosition, childPosition);
		} else if (!fragment.listMode && null != fragment.billListAdapter) {
			listItem = (ListItem) fragment.billListAdapter.getChild(groupPosition, childPosition);
		}
		
		if (null != listItem) {
			if (listItem.kind == 0) {
				LoanRecord card = listItem.card;
				if (null != card) {
					CreditFragment nextFragment = new CreditFragment();
					Bundle args = new Bundle();
					// The card's start time is passed as line_id, the same value
					// RecentBillEventListener matches cards on when it removes them.
					args.putLong("line_id", card.getStartTime());
					args.putInt("out_type", AccountType.CREDIT.getId());
					args.putInt("show_flow", 1);
					nextFragment.setArguments(args);
					fragment.addFragment(nextFragment, "P028", "P028");
				}
			} else if (listItem.kind == 1) {
				ProductItem bill = listItem.bill;
				if (null != bill && null != fragment.getActivity()) {
					HandInputBillDetailFragment nextFragment = new HandInputBillDetailFragment();
					Bundle args = new Bundle();
					// The bill detail screen gets the item id and the subtitle, and it only opens
					// while the fragment still has an activity.
					args.putLong("bill_id", bill.getItemId());
					args.putString("alert_name", bill.getSubtitle());
					nextFragment.setArguments(args);
					fragment.addFragment(nextFragment, "hand_bill_detail", "hand_bill_detail");
				}
			}
		}
	}

	@Override
    public final void a() {
        Intent localIntent = new Intent();
        localIntent.setClass(this.fragment.getActivity(), BillStageActivity.class);
        this.fragment.getActivity().startActivity(localIntent);
    }
}
