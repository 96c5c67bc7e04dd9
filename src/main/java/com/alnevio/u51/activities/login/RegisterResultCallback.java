/*
 * Receives an SMS code and posts it through runOnUiThread, because RegisterTextRunnable writes it
 * into a view, which must happen on the UI thread.
 */
package com.alnevio.u51.activities.login;

import com.alnevio.u51.sms.SmsCodeListener;

final class RegisterResultCallback implements SmsCodeListener {
	final RegisterActivity activity;

	RegisterResultCallback(final RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCodeReceived(final String code) {
		this.activity.runOnUiThread(new RegisterTextRunnable(this, code));
	}
}
