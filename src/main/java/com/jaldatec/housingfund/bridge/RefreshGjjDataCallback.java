/*
 * Forwards a fund data refresh reply, with error and data unchanged, to bridge listeners as
 * GetGjjData.
 */
package com.jaldatec.housingfund.bridge;

final class RefreshGjjDataCallback extends AppCallback {
	final RefreshGjjDataTask owner;

	RefreshGjjDataCallback(RefreshGjjDataTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(String result, Object data) {
		this.owner.bridge.dispatchEvent(ApiAction.GetGjjData, result, data);
	}
}
