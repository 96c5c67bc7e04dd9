/*
 * Hides the loading overlay, then either shows the error text or removes every local trace of the
 * current user and closes the screen.
 */
package com.jaldatec.housingfund.activity;

import com.jaldatec.housingfund.account.WebManager;
import com.jaldatec.housingfund.bridge.AppCallback;
import com.jaldatec.housingfund.overlay.LoadingHelper;
import com.jaldatec.housingfund.overlay.TipHelper;
import com.jaldatec.housingfund.store.FundDao;

final class ShowDataResultHandler extends AppCallback {
	final ShowUserDataActivity owner;

	ShowDataResultHandler(ShowUserDataActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(String result, Object o) {
		LoadingHelper.hide(this.owner);
		if (result != null) {
			TipHelper.show(this.owner, result);
		} else {
			// The surname id keys the cached balance, the stored info and the records. It must be
			// read before setUser(null) clears the user.
			String uuid = WebManager.getInstance().getUser().getSurnameId();
			WebManager.getInstance().balances.remove(uuid);
			FundDao dao = WebManager.getInstance().getHelper(
					this.owner);
			dao.deleteGjjInfo(uuid);
			dao.deleteRecords(uuid);
			WebManager.getInstance().setUser(null);
			this.owner.finish();
		}
	}
}
