/*
 * Forwards a details refresh reply to bridge listeners under the GetGjjData action, not
 * GetGjjDetail.
 */
package com.jaldatec.housingfund.bridge;

final class RefreshGjjDetailsCallback extends AppCallback {
	final RefreshGjjDetailsTask owner;

	RefreshGjjDetailsCallback(RefreshGjjDetailsTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(String error, Object result) {
		this.owner.bridge.dispatchEvent(ApiAction.GetGjjData, error,
				result);
	}
}
