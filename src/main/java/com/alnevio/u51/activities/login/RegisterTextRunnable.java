/*
 * Fills RegisterActivity's validCodeInput field with the received code; RegisterResultCallback
 * runs it on the UI thread.
 */
package com.alnevio.u51.activities.login;

final class RegisterTextRunnable implements Runnable {
	final String text;
	final RegisterResultCallback listener;

	RegisterTextRunnable(final RegisterResultCallback listener, final String code) {
		this.listener = listener;
		this.text = code;
	}

	@Override
	public final void run() {
		this.listener.activity.validCodeInput.setText(this.text);
	}
}
