/*
 * Calls the page's osCallback with the callback name and the GET response, which HttpGetTask
 * escaped before posting this task to the UI thread.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.WebManager;

final class UploadCallbackTask implements Runnable {
	private final String callbackName;
	private final String data;
	final HttpGetTask owner;

	UploadCallbackTask(HttpGetTask owner, String callbackName, String data) {
		this.owner = owner;
		this.callbackName = callbackName;
		this.data = data;
	}

	public final void run() {
		WebManager.getInstance().executeJs(
				"javascript:osCallback('" + this.callbackName + "','"
						+ this.data + "');");
	}
}
