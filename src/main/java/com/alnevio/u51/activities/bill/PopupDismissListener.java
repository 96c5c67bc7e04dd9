/*
 * Click listener that closes the popup window it was built with whenever the view it is set on is
 * clicked; the popup must be non-null.
 */
package com.alnevio.u51.activities.bill;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements android.view.View.OnClickListener
{
    final HistoryWaterFlowFragment fragment;
    final PopupWindow popupWindow;
    
    PopupDismissListener(HistoryWaterFlowFragment fragment, PopupWindow popupwindow)
    {
        this.fragment = fragment;
        popupWindow = popupwindow;
    }

    @Override
    public final void onClick(View view)
    {
        popupWindow.dismiss();
    }
}
