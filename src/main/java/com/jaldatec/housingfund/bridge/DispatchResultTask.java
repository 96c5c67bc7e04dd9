/*
 * Success counterpart of DispatchEventTask: it reports the action with a null error and the
 * QueryResult as the result.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.QueryResult;

final class DispatchResultTask implements Runnable {
	private final QueryResult result;
	private final ApiAction action;
	final JsBridge bridge;

	DispatchResultTask(JsBridge bridge, ApiAction action,
					   QueryResult result) {
		this.bridge = bridge;
		this.action = action;
		this.result = result;
	}

	public final void run() {
		this.bridge.dispatchEvent(this.action, null, this.result);
	}
}
