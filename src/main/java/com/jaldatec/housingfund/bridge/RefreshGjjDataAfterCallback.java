/*
 * Last step after adding an account: forwards the refresh reply to listeners as GetGjjData,
 * reaching the bridge through AddGjjCallback and AddGjjTask.
 */
package com.jaldatec.housingfund.bridge;

final class RefreshGjjDataAfterCallback extends AppCallback {
	final AddGjjCallback owner;

	RefreshGjjDataAfterCallback(AddGjjCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(String result, Object data) {
		this.owner.owner.bridge.dispatchEvent(ApiAction.GetGjjData,
				result, data);
	}
}
