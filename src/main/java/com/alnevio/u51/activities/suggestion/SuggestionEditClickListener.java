/*
 * Listener set on the right title icon of SuggestionFragment; it holds a reference to that
 * fragment.
 */
package com.alnevio.u51.activities.suggestion;

import android.view.View;

final class SuggestionEditClickListener implements View.OnClickListener {
	final SuggestionFragment fragment;

	SuggestionEditClickListener(SuggestionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {

	}
}
