/*
 * On every text change, stores the text as the activity's query, replaces the adapter's items with
 * the result of filterAreas and notifies the list so it redraws. The before and after hooks do
 * nothing.
 */
package com.jaldatec.housingfund.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher
{
	final AreaListActivity activity;

	SearchTextWatcher(AreaListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
	}

	@Override
	public final void beforeTextChanged(CharSequence sequence, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence sequence, int start, int before, int count)
	{
		activity.query = sequence.toString();
		activity.adapter.items = activity.filterAreas();
		activity.adapter.notifyDataSetChanged();
	}
}
