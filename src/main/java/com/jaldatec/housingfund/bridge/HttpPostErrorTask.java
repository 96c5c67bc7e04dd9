/*
 * Reports a failed POST to listeners as HttpFunc, with a message AppState derives from the last
 * HTTP status code.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.AppState;

final class HttpPostErrorTask implements Runnable {
	final HttpPostTask owner;

	HttpPostErrorTask(HttpPostTask owner) {
		this.owner = owner;
	}

	public final void run() {
		int code = HttpClientHelper.getLastStatusCode();
		this.owner.bridge.dispatchEvent(ApiAction.HttpFunc,
				AppState.getErrorMessage(code), null);
	}
}
