/*
 * Runnable that hands one stored code URL to the bridge's listeners as a GetCodeUrl event with no
 * error.
 */
package com.jaldatec.housingfund.bridge;

final class GetCodeUrlTask implements Runnable {

	final JsBridge bridge;
	private final String url;
	
	GetCodeUrlTask(JsBridge jsBridge, String s) {
		bridge = jsBridge;
		url = s;
	}

	@Override
	public final void run() {
		bridge.dispatchEvent(ApiAction.GetCodeUrl, null, url);
	}
}
