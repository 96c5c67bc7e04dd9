/*
 * Refreshes details for WebManager's current user as it stands when the task runs, not when it is
 * built.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.WebManager;

final class RefreshGjjDetailsTask implements Runnable {
	final JsBridge bridge;
	private final String passport;

	RefreshGjjDetailsTask(JsBridge bridge, String passport) {
		this.bridge = bridge;
		this.passport = passport;
	}

	public final void run() {
		GatewayApi.refreshGjjDetails(WebManager.getInstance().getUser(),
				this.passport, new RefreshGjjDetailsCallback(this));
	}
}
