/*
 * Runnable that asks GatewayApi to refresh fund data for an account and passport;
 * RefreshGjjDataCallback then passes the reply to the bridge as GetGjjData.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.HousingAccount;

final class RefreshGjjDataTask implements Runnable {
	private final HousingAccount account;
	private final String passport;
	final JsBridge bridge;

	RefreshGjjDataTask(JsBridge bridge, HousingAccount account,
					   String passport) {
		this.bridge = bridge;
		this.account = account;
		this.passport = passport;
	}

	public final void run() {
		GatewayApi.refreshGjjData(this.account,
				this.passport, new RefreshGjjDataCallback(this));
	}
}
