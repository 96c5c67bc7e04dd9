/*
 * Stores the tag of whichever compound button becomes checked as the fragment's radioValue.
 * Unchecking leaves the value as it was, and each tag must be a String or the cast fails.
 */
package com.alnevio.u51.activities.ebank;

import android.widget.CompoundButton;

final class CheckedTagListener implements CompoundButton.OnCheckedChangeListener {
	
	final UserBankImportFragment fragment;
	
	CheckedTagListener(UserBankImportFragment fragment1) {
		super();
        fragment = fragment1;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked) {
			fragment.radioValue = (String)buttonView.getTag();
		}
	}
}
