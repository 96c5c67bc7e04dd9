/*
 * Watches LoginActivity's password field and empties it whenever the whole text becomes exactly
 * the saved-password placeholder.
 */
package com.alnevio.u51.activities.login;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginPasswordWatcher implements TextWatcher {
	final LoginActivity activity;

	LoginPasswordWatcher(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		if ("~~))((**&&^^%%$$##@@".equals(this.activity.passwordField.getText()
				.toString())) {
			// Clearing the text fires onTextChanged again, but the empty text no longer matches,
			// so the call does not repeat.
			this.activity.passwordField.setText(""); // 清除代表已保存密码的占位符，需要用户重新输入密码
		}
	}
}
