package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.HousingAccount;
import com.jaldatec.housingfund.account.WebManager;

import java.util.ArrayList;

/**
 * After the server has taken the login, loads the user's stored accounts and refreshes each one.
 * The callback fires once every refresh has answered.
 */
final class LoginCallback extends AppCallback {
	private final String passport;
	private final AppCallback callback;

	LoginCallback(String passport, AppCallback callback) {
		this.passport = passport;
		this.callback = callback;
	}

	@Override
	public final void onResponse(String error, Object result) {
		if (error != null) {
			callback.onResponse(error, result);
			return;
		}
		WebManager.getInstance().getHelper(AppState.context).loadByPassport(passport);
		ArrayList accounts = new ArrayList(WebManager.getInstance().balances.values());
		GatewayApi.pendingCount = accounts.size();
		if (accounts.isEmpty())
			callback.onResponse(null, null);
		for (Object account : accounts)
			GatewayApi.refreshGjjData((HousingAccount) account, null,
					new CountdownCallback(this, (HousingAccount) account, callback));
	}
}
