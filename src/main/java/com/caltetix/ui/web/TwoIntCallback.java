/*
 * Passes the two integers from a picker to JavaScriptInterface.sendHouseType along with the owner
 * and callback id it was built with.
 */
package com.caltetix.ui.web;

import com.caltetix.ui.picker.OnPickedListener;

class TwoIntCallback implements OnPickedListener {

	JavaScriptInterface owner;
	String callbackId;

	TwoIntCallback(JavaScriptInterface owner, String callbackId) {
		this.owner = owner;
		this.callbackId = callbackId;
	}

	@Override
	public final void onPicked(int code1, int code2) {
		JavaScriptInterface.sendHouseType(this.owner, this.callbackId, code1, code2);
	}
}
