/*
 * Copies the tag of a compound button into the fragment's radioValue when that button becomes
 * checked. Unchecking changes nothing, and each tag must be a String.
 */
package com.alnevio.u51.activities.ebank;

import android.widget.CompoundButton;

final class SecondCheckedTagListener implements CompoundButton.OnCheckedChangeListener {
	
	final UserBankImportFragment fragment;
	
	SecondCheckedTagListener(UserBankImportFragment fragment1) {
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
