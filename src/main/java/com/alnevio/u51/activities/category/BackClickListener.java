/*
 * Closes the category screen by popping the owning ConsumeCategoryFragment when the back control
 * is clicked.
 */
package com.alnevio.u51.activities.category;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 返回页面
 */
final class BackClickListener implements OnClickListener {

	final ConsumeCategoryFragment fragment;

	BackClickListener(ConsumeCategoryFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		fragment.popFragment();
	}
}
