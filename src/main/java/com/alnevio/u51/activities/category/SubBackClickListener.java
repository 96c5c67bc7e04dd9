/*
 * Closes the sub-category screen by popping the owning ConsumeSubCategoryFragment when the back
 * control is clicked.
 */
package com.alnevio.u51.activities.category;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 返回页面
 */
final class SubBackClickListener implements OnClickListener {

	final ConsumeSubCategoryFragment fragment;

	SubBackClickListener(ConsumeSubCategoryFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		fragment.popFragment();
	}
}
