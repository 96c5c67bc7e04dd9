/*
 * Opens an editor for a tapped transaction. It unwraps the ShoppingSheetAdapter from the list's
 * HeaderViewListAdapter, looks up the child at the given section and position, and passes the
 * sheet id under "shopping_sheet_id". Sheet type 3 goes to EditCashSheetFragment and any other
 * type to EditShoppingSheetFragment. The single-int override has an empty body, so that callback
 * does nothing.
 */
package com.alnevio.u51.activities.shoppingsheet;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.alnevio.u51.activities.cash.EditCashSheetFragment;
import com.alnevio.u51.activities.shoppingsheet.adapter.ShoppingSheetAdapter;
import com.alnevio.u51.activities.sheetdetail.EditShoppingSheetFragment;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;

final class SheetItemClickListener extends com.hjy.pinnedheaderlistview.widget.j
{
    final EventShoppingSheetFragment fragment;

    SheetItemClickListener(EventShoppingSheetFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void a(int section)
    {
    }

    @Override
    public final void a(AdapterView adapterview, int section, int position)
    {
        // The list has footers, so its adapter is a HeaderViewListAdapter wrapping the
        // ShoppingSheetAdapter. section and position go straight to getChild.
        ShoppingSheetAdapter shoppingsheetadapter = (ShoppingSheetAdapter)((HeaderViewListAdapter)adapterview.getAdapter()).getWrappedAdapter();
        // A null wrapped adapter or a null child ends the click without opening anything.
        if(shoppingsheetadapter != null)
        {
            ShoppingSheetInfo shoppingsheet = (ShoppingSheetInfo)shoppingsheetadapter.getChild(section, position);
            if(shoppingsheet != null)
            {
                // Both branches send the same bundle key; they differ only in the editor class and
                // its fragment tag.
                if(shoppingsheet.getSheetType() != 3)
                {
                    Bundle bundle = new Bundle();
                    bundle.putInt("shopping_sheet_id", shoppingsheet.getId());
                    EditShoppingSheetFragment editshoppingsheetfragment = new EditShoppingSheetFragment();
                    editshoppingsheetfragment.setArguments(bundle);
                    fragment.addFragment(editshoppingsheetfragment, "edit_shopping_sheet", "edit_shopping_sheet");
                } else
                {
                    Bundle bundle = new Bundle();
                    bundle.putInt("shopping_sheet_id", shoppingsheet.getId());
                    EditCashSheetFragment editcashsheetfragment = new EditCashSheetFragment();
                    editcashsheetfragment.setArguments(bundle);
                    fragment.addFragment(editcashsheetfragment, "edit_cash_shopping_sheet", "edit_cash_shopping_sheet");
                }
            }
        }
    }
    
}
