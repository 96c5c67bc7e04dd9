/*
 * Closes the add-budget screen by popping the fragment it was built with when the title's left
 * button is clicked.
 */
package com.alnevio.u51.activities.budget;

import android.view.View;
import android.view.View.OnClickListener;

final class BackClickListener implements OnClickListener {
	final AddBudgetFragment fragment;

	BackClickListener(AddBudgetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.popFragment();
	}
}
