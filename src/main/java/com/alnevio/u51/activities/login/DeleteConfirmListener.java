/*
 * Handles the OK button of the dialog shown when a row is tapped: it reads the account at the
 * stored position from the adapter and logs in with it through
 * EmailAccountLoginActivity.handleLoginResult.
 */
package com.alnevio.u51.activities.login;

import android.content.DialogInterface;

import com.alnevio.u51.data.model.account.UserInfo;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final OldAccountAdapter adapter;
	final int position;

	DeleteConfirmListener(final OldAccountAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

		final UserInfo userData = (UserInfo) this.adapter.getItem(this.position);
		EmailAccountLoginActivity.handleLoginResult(this.adapter.activity, userData);
	}
}
