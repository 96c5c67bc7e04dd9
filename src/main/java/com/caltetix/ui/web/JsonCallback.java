/*
 * Hands the JSONObject from a card selection to JavaScriptInterface.sendBankCard together with the
 * stored owner and callback id.
 */
package com.caltetix.ui.web;

import com.caltetix.ui.picker.CardSelectListener;

import org.json.JSONObject;

class JsonCallback implements CardSelectListener {

	JavaScriptInterface owner;
	String callbackId;

	JsonCallback(JavaScriptInterface owner, String callbackId) {
		this.owner = owner;
		this.callbackId = callbackId;
	}

	@Override
	public final void onCardSelected(JSONObject json) {
		JavaScriptInterface.sendBankCard(this.owner, this.callbackId, json);
	}
}
