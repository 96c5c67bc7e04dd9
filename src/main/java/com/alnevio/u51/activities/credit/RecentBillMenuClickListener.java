/*
 * Shows the title bar's overflow menu. The popup is built only once, and only after the fragment's
 * root view exists. It holds the hand-input manager item at index 0 and the total-stage item at
 * index 1, matching the indexes BillMenuSelectListener handles. Later clicks reuse it, anchored to
 * the clicked view.
 */
package com.alnevio.u51.activities.credit;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.widget.popupmenu.ActionPopupMenu;
import com.alnevio.u51.widget.popupmenu.PopupMenuItem;

final class RecentBillMenuClickListener implements View.OnClickListener {
    final RecentBillFragment fragment;
    
    RecentBillMenuClickListener(RecentBillFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        if (fragment.rootView != null && fragment.popupMenu == null) {
            FragmentActivity activity = fragment.getActivity(); 
            fragment.popupMenu = new ActionPopupMenu(activity);
            
            fragment.popupMenu.addItem(new PopupMenuItem(fragment.getString(R.string.menu_handinput_mgr)));
            fragment.popupMenu.addItem(new PopupMenuItem(fragment.getString(R.string.total_bill_stage)));
            fragment.popupMenu.setListener(new BillMenuSelectListener(fragment));
        }

        if (null != fragment.popupMenu) {
            fragment.popupMenu.show(v);
        }
    }
}
