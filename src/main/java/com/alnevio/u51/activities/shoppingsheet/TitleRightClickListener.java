/*
 * Opens the page-selection popup just below the title bar. It builds a FilterPopupAdapter over
 * pageTitles with the current page preselected. The popup is screen-wide, match-parent tall,
 * focusable and closable by an outside touch. Row clicks go to PopupItemClickListener, and a click
 * on the popup's root view goes to PopupDismissListener.
 */
package com.alnevio.u51.activities.shoppingsheet;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alnevio.u51.R;

/**
 * 分页选择弹窗
 *
 */
final class TitleRightClickListener implements View.OnClickListener {
    final EventShoppingSheetFragment fragment;
    TitleRightClickListener(EventShoppingSheetFragment eventshoppingsheetfragment) {
        fragment = eventshoppingsheetfragment;
    }

    @Override
    public final void onClick(View view) {
        LayoutInflater layoutInflater = fragment.getActivity().getLayoutInflater();

        // If no inflater is returned, the click does nothing.
        if (layoutInflater != null) {
            View popupView = layoutInflater.inflate(R.layout.popup_window_layout_shoppingsheet,
                    null);
            ListView popupWindowListView = (ListView) popupView
                    .findViewById(R.id.ListView_Popup_Window_List);
            FilterPopupAdapter filterPopupAdapter = new FilterPopupAdapter(fragment, fragment.getActivity(),
                    fragment.pageTitles);
            // Marks the page the pager is showing as the selected row.
            filterPopupAdapter.setSelected(fragment.viewPager.getCurrentItem());
            popupWindowListView.setAdapter(filterPopupAdapter);

            PopupWindow popupWindow = new PopupWindow(popupView);
            // The width is the full display width in pixels.
            popupWindow.setWidth(fragment.getResources().getDisplayMetrics().widthPixels);
            popupWindow
                    .setHeight(LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            // A non-null background together with focusable and outside-touchable lets taps
            // outside the popup close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            int[] location = new int[2];
            fragment.titleLayout.getLocationOnScreen(location);
            // Zero offsets place the popup directly below the title layout's bottom-left corner.
            popupWindow.showAsDropDown(fragment.titleLayout, 0, 0);

            // 监听
            popupWindowListView.setOnItemClickListener(new PopupItemClickListener(fragment, popupWindow));
            popupView.setOnClickListener(new PopupDismissListener(fragment, popupWindow));
        }
    }
}
