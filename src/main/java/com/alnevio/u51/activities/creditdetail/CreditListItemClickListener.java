/*
 * Opens the card editor for a tapped row. The row position indexes the fragment's cardItems, and
 * the first field of that TextPair is the id passed to openCardEditor.
 */
package com.alnevio.u51.activities.creditdetail;

import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.activities.creditdetail.adapter.TextPair;

class CreditListItemClickListener implements AdapterView.OnItemClickListener {

	CreditListItemClickListener(CreditListDialogFragment creditListDialogFragment) {
		this.fragment = creditListDialogFragment;
	}

	private final CreditListDialogFragment fragment;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String creditId = ((TextPair) fragment.cardItems.get(position)).first;
		CreditListDialogFragment.openCardEditor(fragment, creditId);
	}

}
