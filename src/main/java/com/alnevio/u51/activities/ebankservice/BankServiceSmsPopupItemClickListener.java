/*
 * Handles a choice in the popup list. It dismisses the popup, then reads the row's tag stored
 * under the R.layout.list_item_popup_window key. That tag is a SparseArray whose entry 0 holds the
 * last digits as a String, and the listener writes that string into cardLastFourInput.
 */
package com.alnevio.u51.activities.ebankservice;

import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.R;

/**
 * 弹出窗口项选择监听器
 * 
 */
final class BankServiceSmsPopupItemClickListener implements
        AdapterView.OnItemClickListener {
    final BankServiceSmsFragment fragment;

    private final android.widget.PopupWindow popupWindow;

    BankServiceSmsPopupItemClickListener(BankServiceSmsFragment fragment,
            android.widget.PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        final android.widget.PopupWindow popupWindow = this.popupWindow;
        // With a null popup the click is ignored entirely, including the text update.
        if (popupWindow != null) {
            // 弹出窗口消失
            popupWindow.dismiss();
    		// 获取尾号
    		final SparseArray lastFourCardArr = (SparseArray) view
    				.getTag(R.layout.list_item_popup_window);
    		// 转换
    		final String lastFourCard = (String) lastFourCardArr.get(0);
    		fragment.cardLastFourInput.setText(lastFourCard);
        }
    }
}
