/*
 * Subclass of j that SuggestionFragment creates in its constructor and passes to its list; it
 * keeps the fragment and overrides both a methods.
 */
package com.alnevio.u51.activities.suggestion;

import android.widget.AdapterView;

import com.hjy.pinnedheaderlistview.widget.j;

final class SuggestionListListener extends j {
	final SuggestionFragment fragment;

	SuggestionListListener(SuggestionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a(AdapterView adapterview, int position, int id) {
		String msg = "onItemClick:" + position + "," + id;
	}

	@Override
	public final void a(int section) {
		String msg = "onSectionHeaderClick:" + section;
	}
}
