/*
 * Toggles the view given at construction between VISIBLE and GONE on each click, whichever view
 * was tapped.
 */
package com.alnevio.u51.activities.account;

import android.view.View;

final class VisibilityToggleClickListener implements View.OnClickListener {

	final AccountFlowFragment param;
	final View view;

	VisibilityToggleClickListener(AccountFlowFragment af, View v) {
		param = af;
		view = v;
	}

	public final void onClick(View v) {
		int visibility = view.getVisibility();
		// 0 is View.VISIBLE and 8 is View.GONE, so an INVISIBLE view also becomes VISIBLE.
		if (visibility == 0) {
			visibility = 8;

		} else {
			visibility = 0;
		}
		view.setVisibility(visibility);
	}
}
