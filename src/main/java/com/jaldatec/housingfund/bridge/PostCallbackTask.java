/*
 * Calls the page's osCallback with the callback name and the POST response, which HttpPostTask
 * escaped before posting this task to the UI thread.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.WebManager;

final class PostCallbackTask implements Runnable {
	private final String callbackName;
	private final String data;
	final HttpPostTask owner;

	PostCallbackTask(HttpPostTask owner, String callbackName, String data) {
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
