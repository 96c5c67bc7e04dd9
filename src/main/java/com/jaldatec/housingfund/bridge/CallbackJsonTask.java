/*
 * Calls osCallbackJson in the page with a callback name and data. Both go between single quotes
 * unchanged, so callers must escape them first.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.WebManager;

final class CallbackJsonTask implements Runnable {
	private final String data;
	private final String callbackName;
	final JsBridge bridge;

	CallbackJsonTask(JsBridge bridge, String callbackName, String data) {
		this.bridge = bridge;
		this.callbackName = callbackName;
		this.data = data;
	}

	public final void run() {
		WebManager.getInstance().executeJs(
				"javascript:osCallbackJson('" + this.callbackName + "','"
						+ this.data + "');");
	}
}
