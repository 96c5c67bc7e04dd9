/*
 * Back-button click handler for the add-bank screen: each click asks the owning AddBankFragment to
 * pop itself off the fragment stack.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 添加银行界面的返回点击
 * 
 *
 */
final class AddBankClickListener implements OnClickListener {
	final AddBankFragment fragment;

	AddBankClickListener(AddBankFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		fragment.popFragment();
	}
}
