/*
 * Click handler set on the sheet detail title bar's right container; it keeps the fragment but
 * ignores every tap.
 */
package com.alnevio.u51.activities.sheetdetail;

import android.view.View;

final class SheetNoopClickListener implements View.OnClickListener
{
    final EditShoppingSheetFragment fragment;

    SheetNoopClickListener(EditShoppingSheetFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        // do nothing
    }
}
