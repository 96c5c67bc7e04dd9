/*
 * Resets the arrow indicator to its downward image whenever the popup is dismissed, undoing the
 * upward arrow that BankServiceSmsPopupClickListener set when it opened.
 */
package com.alnevio.u51.activities.ebankservice;

import com.alnevio.u51.R;

/**
 * 弹出窗口视图关闭监听器
 * 
 */
final class BankServiceSmsPopupDismissListener implements
        android.widget.PopupWindow.OnDismissListener {
    final BankServiceSmsFragment fragment;

    BankServiceSmsPopupDismissListener(BankServiceSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        // 箭头向下
        fragment.arrowIndicator.setImageResource(R.drawable.icon_arrow_down_gray);
    }
}
