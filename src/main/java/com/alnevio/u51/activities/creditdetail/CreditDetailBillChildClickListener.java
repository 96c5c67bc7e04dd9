/*
 * Opens the edit screen for a tapped bill entry. It tracks the click and reads the
 * ShoppingSheetInfo at the tapped group and child from the fragment's bill adapter. It then logs
 * an event with the fragment's userId and title, and adds an EditShoppingSheetFragment whose
 * arguments carry the sheet id under "shopping_sheet_id".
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

class CreditDetailBillChildClickListener implements ExpandableListView.OnChildClickListener {

	CreditDetailBillChildClickListener(final CreditDetailBillFragment fragment) {
		this.fragment = fragment;
	}

	private final CreditDetailBillFragment fragment;

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		EventTracker.trackEvent(fragment.getActivity(), "acc_detail_item_click");
		if (fragment.billAdapter != null) {
			ShoppingSheetInfo sheet = (ShoppingSheetInfo) fragment.billAdapter
					.getChild(groupPosition, childPosition);
			if (sheet != null) {
				LogManager logManager = LogManager.getInstance();
				AppDataHolder appDataHolder = AppDataHolder.getInstance();
				logManager.logEvent(fragment.userId, appDataHolder.getKeyword(),
						fragment.title, "A0086");
				Bundle params = new Bundle();
				params.putInt("shopping_sheet_id", sheet
						.getId());

				EditShoppingSheetFragment editShoppingSheet = new EditShoppingSheetFragment();
				editShoppingSheet.setArguments(params);
				fragment.addFragment(editShoppingSheet, "edit_shopping_sheet",
						"edit_shopping_sheet");
			}
		}

		// true marks the click as handled even when the adapter or the sheet was missing, so the
		// list runs no default child-click handling.
		return true;
	}

}
