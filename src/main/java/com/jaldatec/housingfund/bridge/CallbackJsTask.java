/*
 * Runs on the UI thread after EncryptAndCallbackTask and calls the page's osCallback function with
 * only the callback name.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.WebManager;

final class CallbackJsTask implements Runnable {
	final EncryptAndCallbackTask owner;
	private final String callbackName;

	CallbackJsTask(EncryptAndCallbackTask owner, String callbackName) {
		this.owner = owner;
		this.callbackName = callbackName;
	}

	public final void run() {
		WebManager.getInstance().executeJs(
				"javascript:osCallback('" + this.callbackName + "');");
	}
}
