/*
 * Handles taps on child rows of the account-flow list: it logs the event, looks up the
 * ShoppingSheetInfo at that group and child in the fragment's adapter, and opens an editor
 * fragment with the sheet id under shopping_sheet_id. Sheets whose complex flag is 3 go to
 * EditCashSheetFragment; all others go to EditShoppingSheetFragment.
 */
package com.alnevio.u51.activities.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alnevio.u51.activities.cash.EditCashSheetFragment;
import com.alnevio.u51.activities.sheetdetail.EditShoppingSheetFragment;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.util.EventTracker;

final class ChildSheetClickListener implements ExpandableListView.OnChildClickListener {

	final AccountFlowFragment param;

	ChildSheetClickListener(AccountFlowFragment af) {
		param = af;
	}

	public final boolean onChildClick(ExpandableListView expandablelistview, View view,
			int group, int child, long l) {
		EventTracker.trackEvent(param.getActivity(), "acc_detail_item_click");
		if (param.adapter != null) {
			ShoppingSheetInfo sheet = (ShoppingSheetInfo) param.adapter.getChild(group, child);
			if (sheet != null) {
				// Flag 3 selects the cash editor and its own fragment tag; any other value, 0
				// included, uses the shopping-sheet editor.
				if (sheet.getComplexFlag() != 3) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("shopping_sheet_id", sheet.getId());
    				EditShoppingSheetFragment f = new EditShoppingSheetFragment();
    				f.setArguments(bundle);
    				param.addFragment(f, "edit_shopping_sheet", "edit_shopping_sheet");
				} else {
	                Bundle bundle = new Bundle();
	                bundle.putInt("shopping_sheet_id", sheet.getId());
	                EditCashSheetFragment f = new EditCashSheetFragment();
	                f.setArguments(bundle);
	                param.addFragment(f, "edit_cash_shopping_sheet", "edit_cash_shopping_sheet");
				}
			}
		}
		// Returns true even when nothing was opened (no adapter or null child), so the click
		// always counts as handled.
		return true;

	}
}
