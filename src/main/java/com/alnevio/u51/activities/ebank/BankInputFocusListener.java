/*
 * Switches the fragment's user name field between a masked form and the full text as focus
 * changes.
 */
package com.alnevio.u51.activities.ebank;

import com.alnevio.u51.util.StringFormatUtil;
import android.text.TextUtils;
import android.view.View;

final class BankInputFocusListener implements View.OnFocusChangeListener {
	
	final UserBankImportFragment fragment;
	
	BankInputFocusListener(UserBankImportFragment fragment1) {
		super();
        fragment = fragment1;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		String fullName = null;
		// On focus, the full text is put back as the field text and the override is cleared. On
		// losing focus, the field gets the maskPhone result with the full value kept as override.
		// Empty text is left alone in both cases.
		if(hasFocus) {
			fullName = fragment.userNameEdit.getDisplayText();
			if(!TextUtils.isEmpty(fullName)) {
				fragment.userNameEdit.setText(fullName);
				fragment.userNameEdit.setOverrideText("");
			}
		}else {
			fullName = fragment.userNameEdit.getDisplayText();
			if(!TextUtils.isEmpty(fullName)) {
				String clearText = StringFormatUtil.maskPhone(fullName);
				fragment.userNameEdit.setTextWithOverride(clearText, fullName);
			}
		}
	}
}
