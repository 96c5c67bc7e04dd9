/*
 * Pops the category list fragment it holds when the title's left button is clicked, going back one
 * screen.
 */
package com.alnevio.u51.activities.budget;

import android.view.View;
import android.view.View.OnClickListener;

final class CategoryBackClickListener implements OnClickListener {
	final CategoryListFragment fragment;

	CategoryBackClickListener(CategoryListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.popFragment();
	}
}
