/*
 * Runnable that reports an action to the bridge with the given text in the error slot and no
 * result.
 */
package com.jaldatec.housingfund.bridge;

final class DispatchEventTask implements Runnable {
	private final String data;
	private final ApiAction action;
	final JsBridge bridge;

	DispatchEventTask(JsBridge bridge, ApiAction action,
					  String data) {
		this.bridge = bridge;
		this.action = action;
		this.data = data;
	}

	public final void run() {
		this.bridge.dispatchEvent(this.action, this.data, null);
	}
}
