/*
 * Reports a registration result string to bridge listeners as GetRegResult, with a null error.
 */
package com.jaldatec.housingfund.bridge;

final class RegResultTask implements Runnable {
	private final String regResult;
	final JsBridge bridge;

	RegResultTask(JsBridge bridge, String regResult) {
		this.bridge = bridge;
		this.regResult = regResult;
	}

	public final void run() {
		this.bridge.dispatchEvent(ApiAction.GetRegResult, null,
				this.regResult);
	}
}
