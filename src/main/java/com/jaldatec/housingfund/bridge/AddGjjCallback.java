/*
 * An error goes straight to listeners as a GetGjjData event. A city in another area reloads its
 * details through the web bridge. Any other account refreshes its fund data with the same
 * passport.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.HousingAccount;

final class AddGjjCallback extends AppCallback {
	private final HousingAccount account;
	private final String passport;
	final AddGjjTask owner;

	AddGjjCallback(AddGjjTask owner, HousingAccount account,
				   String passport) {
		this.owner = owner;
		this.account = account;
		this.passport = passport;
	}

	@Override
	public final void onResponse(String error, Object result) {
		if (error != null) {
			this.owner.bridge.dispatchEvent(ApiAction.GetGjjData, error,
					null);
		} else if (this.account.getCity().isOtherArea()) {
			this.owner.bridge.getGjjDetailFromWeb();
		} else {
			GatewayApi.refreshGjjData(this.account,
					this.passport, new RefreshGjjDataAfterCallback(this));
		}
	}
}
