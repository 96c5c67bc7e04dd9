/*
 * Opens a sheet picked from the related-trade list by swapping the current edit screen for a new
 * EditShoppingSheetFragment built with that sheet's id.
 */
package com.alnevio.u51.activities.sheetdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;

/**
 * 点进EditShoppingSheetFragment 时 sheetId 应该重新设置
 */
final class RelevantTradeItemClickListener implements AdapterView.OnItemClickListener {

    final RelevantTradeFragment fragment;

    RelevantTradeItemClickListener(RelevantTradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ShoppingSheetInfo item = (ShoppingSheetInfo) parent.getItemAtPosition(position);
        // A null row, meaning the adapter has no item at that position, is ignored.
        if (item != null) {
            // 退回到FragmentActivity中,再重新加入EditShoppingSheetFragment
            fragment.getActivity().getSupportFragmentManager()
                    .popBackStack("edit_shopping_sheet", 1);
            // Flag 1 is the inclusive pop. It removes the old edit_shopping_sheet entry and
            // everything above it before the new one is added under the same name, so only one
            // edit screen stays on the stack.
            Bundle extras = new Bundle();
            extras.putInt("shopping_sheet_id", item.getId());
            EditShoppingSheetFragment sheetFragment = new EditShoppingSheetFragment();
            sheetFragment.setArguments(extras);
            fragment.addFragment(sheetFragment, "edit_shopping_sheet",
                    "edit_shopping_sheet");
        }
    }

}
