/*
 * Reports a failed GET to listeners as HttpFunc, with a message AppState builds from the last HTTP
 * status code.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.AppState;

final class HttpErrorTask implements Runnable {
	final HttpGetTask owner;

	HttpErrorTask(HttpGetTask owner) {
		this.owner = owner;
	}

	public final void run() {
		int code = HttpClientHelper.getLastStatusCode();
		this.owner.bridge.dispatchEvent(ApiAction.HttpFunc,
				AppState.getErrorMessage(code), null);
	}
}
