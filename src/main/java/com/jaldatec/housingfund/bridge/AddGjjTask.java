/*
 * Runnable that submits an account and passport to GatewayApi.addGjj and passes both to
 * AddGjjCallback, so the follow-up refresh can reuse them.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.HousingAccount;

final class AddGjjTask implements Runnable {
	private final HousingAccount account;
	private final String passport;
	final JsBridge bridge;

	AddGjjTask(JsBridge bridge, HousingAccount account, String passport) {
		this.bridge = bridge;
		this.account = account;
		this.passport = passport;
	}

	public final void run() {
		GatewayApi.addGjj(this.account, this.passport, new AddGjjCallback(
				this, this.account, this.passport));
	}
}
