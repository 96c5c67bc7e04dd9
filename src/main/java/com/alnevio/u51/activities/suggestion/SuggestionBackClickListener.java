/*
 * Back button handler for SuggestionFragment's title bar; a click pops the fragment through its
 * popFragment method.
 */
package com.alnevio.u51.activities.suggestion;

import android.view.View;

final class SuggestionBackClickListener implements View.OnClickListener {
	final SuggestionFragment fragment;

	SuggestionBackClickListener(SuggestionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.popFragment();
	}
}
