/*
 * Parses cookie JSON text under the bridge's shared monitor, so it cannot overlap an HTTP request.
 * It then has CallbackJsTask call the page back by name on the UI thread, but only if AppState has
 * an activity.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.AppState;

final class EncryptAndCallbackTask implements Runnable {
	private final String text;
	private final String callbackName;
	final JsBridge bridge;

	EncryptAndCallbackTask(JsBridge bridge, String text, String callbackName) {
		this.bridge = bridge;
		this.text = text;
		this.callbackName = callbackName;
	}

	public final void run() {
		synchronized (this.bridge.monitor) {
			HttpClientHelper.parseCookiesJson(this.text);
		}

		if (AppState.activity != null) {
			AppState.activity.runOnUiThread(new CallbackJsTask(this,
					this.callbackName));
		}
	}
}
