/*
 * Click handler for the sheet detail screen's back icon; it pops EditShoppingSheetFragment to
 * leave the screen.
 */
package com.alnevio.u51.activities.sheetdetail;

import android.view.View;

final class SheetBackClickListener implements View.OnClickListener
{
    final EditShoppingSheetFragment fragment;

    SheetBackClickListener(EditShoppingSheetFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        fragment.popFragment();
    }
}
