/*
 * Takes the result of a finished batch refresh as the manager's cachedBanks, records the current
 * time under last_time_refresh_all and hands the list to SaveBanksRunnable on a new thread.
 */
package com.alnevio.u51.bank.refresh;

import com.alnevio.u51.data.prefs.PrefsHelper;

import java.util.List;

final class DefaultRefreshListener implements RefreshListener {
	final BankRefreshManager owner;

	DefaultRefreshListener(BankRefreshManager manager) {
		owner = manager;
	}

	public final void onBanksRefreshed(List result) {
		if (owner.cachedBanks != null) {
			owner.cachedBanks.clear();
		}
		owner.cachedBanks = result;
		PrefsHelper.putLong2(owner.appContext, "last_time_refresh_all",
				"last_time_refresh_all", System.currentTimeMillis());
		new Thread(new SaveBanksRunnable(owner, owner.appContext, result)).start();
	}
}
