/*
 * Dialog callback that asks the owning ShowUserDataActivity to delete its account once the user
 * confirms.
 */
package com.jaldatec.housingfund.activity;

import com.jaldatec.housingfund.overlay.DialogCallback;

final class ShowDataRefreshListener implements DialogCallback {
	final ShowUserDataActivity activity;

	ShowDataRefreshListener(ShowUserDataActivity owner) {
		this.activity = owner;
	}

	@Override
	public final void onConfirm() {
		this.activity.deleteAccount();
	}
}
