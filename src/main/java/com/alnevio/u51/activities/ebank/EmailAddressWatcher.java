/*
 * Watches the mail address field and toggles the fragment's special password input. The input is
 * shown when the lower-cased address ends in one of two specific domains, and hidden for any other
 * non-empty address.
 */
package com.alnevio.u51.activities.ebank;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.util.Locale;

/**
 * 捕获邮箱输入变化
 * 
 * 
 */
final class EmailAddressWatcher implements TextWatcher {
	final ImportEmailFragment fragment;

	EmailAddressWatcher(ImportEmailFragment f) {
		fragment = f;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public final void afterTextChanged(Editable s) {
		String email = s.toString();
		// Clearing the field leaves the input's visibility as it was.
		if (!TextUtils.isEmpty(email)) {
			if (fragment.specialPasswordInput != null) {
				email = email.toLowerCase(Locale.US);
				if (email.endsWith("@qq.com") || email.endsWith("@vip.qq.com")) {
					fragment.specialPasswordInput.setVisibility(View.VISIBLE);
				} else {
					fragment.specialPasswordInput.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Only afterTextChanged reacts; this callback and onTextChanged are no-ops.
	 */
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
