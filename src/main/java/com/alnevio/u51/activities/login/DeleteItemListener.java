/*
 * Handles the single Delete entry of the long-press dialog by starting a DeleteAccountTask for the
 * account at the stored position.
 */
package com.alnevio.u51.activities.login;

import android.content.DialogInterface;

import com.alnevio.u51.data.model.account.UserInfo;

final class DeleteItemListener implements DialogInterface.OnClickListener {
	final OldAccountAdapter adapter;
	final int position;

	DeleteItemListener(final OldAccountAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		// If the list is null or the position is past its current size, the dialog simply closes.
		if (this.adapter.accounts != null
				&& this.position < this.adapter.accounts.size()) {
			final UserInfo userData = (UserInfo) this.adapter.accounts.get(this.position);
			final String userid = userData.getUserId();
			final String password = userData.getToken();
			// The order userid, token, current email text matches what
			// DeleteAccountTask.doInBackground reads.
			new DeleteAccountTask(this.adapter.activity).execute(new String[] {
					userid,
					password,
					this.adapter.activity.emailField.getText().toString() });
		}
	}
}
