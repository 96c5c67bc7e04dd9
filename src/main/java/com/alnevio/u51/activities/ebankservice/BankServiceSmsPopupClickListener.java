/*
 * Opens the popup on click. It first flips the arrow indicator to point up, then shows the popup
 * anchored below the cardLastFourInput field with no offset. BankServiceSmsPopupDismissListener
 * restores the arrow when the popup closes.
 */
package com.alnevio.u51.activities.ebankservice;

import android.view.View;

import com.alnevio.u51.R;

/**
 * 弹出窗口点击监听器
 * 
 */
final class BankServiceSmsPopupClickListener implements
        View.OnClickListener {
    final BankServiceSmsFragment fragment;

    private final android.widget.PopupWindow popupWindow;

    BankServiceSmsPopupClickListener(BankServiceSmsFragment fragment, android.widget.PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

	@Override
	public final void onClick(View v) {
		fragment.arrowIndicator
				.setImageResource(R.drawable.icon_arrow_up_gray);
		popupWindow.showAsDropDown(fragment.cardLastFourInput, 0, 0);
	}
}
