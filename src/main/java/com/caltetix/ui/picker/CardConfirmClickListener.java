/*
 * Turns a confirm tap into a card choice: reads the wheel index from the owning dialog, looks up
 * that JSON card and hands it to each registered listener in order.
 */
package com.caltetix.ui.picker;

import android.util.Log;
import android.view.View;

import java.util.Iterator;

import org.json.JSONObject;

final class CardConfirmClickListener implements View.OnClickListener {
	final UserBankCardChooseDialog owner;

	CardConfirmClickListener(UserBankCardChooseDialog userBankCardChooseDialog) {
		owner = userBankCardChooseDialog;
	}

	@Override
	public final void onClick(View view) {
		int selectedIndex = owner.wheelView.getCurrentItem();
		// A null list or an index past the end skips the callbacks, but the dialog is still
		// dismissed below.
		if (owner.cardList != null && selectedIndex < owner.cardList.length()) {
			JSONObject bankCard = null;
			try {
				bankCard = owner.cardList.getJSONObject(selectedIndex);
			} catch (Exception ex) {
				Log.w(UserBankCardChooseDialog.class.getSimpleName(), "获取用户卡信息出错", ex);
			}
			if (bankCard != null) {
				for (Iterator iter = owner.callbacks.iterator(); iter.hasNext();) {
					CardSelectListener cb = (CardSelectListener) iter.next();
					cb.onCardSelected(bankCard);
				}
			}
		}
		// 隐藏对话框
		owner.dialog.dismiss();
	}
}
