/*
 * Dismisses the popup window it was built with whenever the view it is attached to is clicked;
 * TitleRightClickListener attaches it to the popup's root view.
 */
package com.alnevio.u51.activities.shoppingsheet;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements View.OnClickListener {
    final EventShoppingSheetFragment fragment;
    final PopupWindow popupWindow;
    PopupDismissListener(EventShoppingSheetFragment eventshoppingsheetfragment, PopupWindow popupwindow) {
        fragment = eventshoppingsheetfragment;
        popupWindow = popupwindow;
    }

    @Override
    public final void onClick(View view) {
        popupWindow.dismiss();
    }
}
