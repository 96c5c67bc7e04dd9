/*
 * Opens the edit screen for a tapped flow entry. It reads the ShoppingSheetInfo at the tapped
 * group and child from the flow adapter and logs an event tagged with the fragment's filter, but
 * only when a profile exists. It then adds an EditShoppingSheetFragment whose arguments carry the
 * sheet id under "shopping_sheet_id".
 */
package com.alnevio.u51.activities.creditdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alnevio.u51.activities.sheetdetail.EditShoppingSheetFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.EventTracker;

class CreditDetailFlowChildClickListener implements ExpandableListView.OnChildClickListener {

	CreditDetailFlowChildClickListener(CreditDetailFlowFragment fragment) {
		this.fragment = fragment;
	}

	private final CreditDetailFlowFragment fragment;

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		EventTracker.trackEvent(fragment.getActivity(), "acc_detail_item_click");
		if (fragment.adapter != null) {
			ShoppingSheetInfo sheet = (ShoppingSheetInfo) fragment.adapter
					.getChild(groupPosition, childPosition);
			if (sheet != null) {
				LogManager logManager = LogManager.getInstance();
				AppDataHolder appDataHolder = AppDataHolder.getInstance();
				if (appDataHolder.getProfile() != null) {
					logManager.logEvent(appDataHolder.getProfile().getUserId(), appDataHolder
							.getKeyword(), fragment.filter, "A0086");
				}
				Bundle params = new Bundle();
				params.putInt("shopping_sheet_id", sheet
						.getId());

				EditShoppingSheetFragment editShoppingSheet = new EditShoppingSheetFragment();
				editShoppingSheet.setArguments(params);
				fragment.addFragment(editShoppingSheet, "edit_shopping_sheet",
						"edit_shopping_sheet");
			}
		}

		// Every click is reported as handled, including those where no adapter or sheet was found.
		return true;
	}

}
