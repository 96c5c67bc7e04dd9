/*
 * Carries a callback id, a result string and a message, and when run passes them with the owner to
 * JavaScriptInterface.dispatchMethod.
 */
package com.caltetix.ui.web;

class StringResultTask implements Runnable {

	JavaScriptInterface owner;

	String callbackId;
	String resultString;
	String message;

	StringResultTask(JavaScriptInterface owner, String callbackId,
			String resultString, String message) {
		this.owner = owner;
		this.callbackId = callbackId;
		this.resultString = resultString;
		this.message = message;
	}

	@Override
	public final void run() {
		JavaScriptInterface.dispatchMethod(this.owner, this.callbackId,
				this.resultString, this.message);

	}
}
