/*
 * Confirmation callback for the delete prompt: on confirm it calls deleteAccount on the
 * ShowUserDataActivity it was built with.
 */
package com.jaldatec.housingfund.activity;

import com.jaldatec.housingfund.overlay.DialogCallback;

final class ShowUserDataDeleteListener implements DialogCallback
{
	final ShowUserDataActivity activity;

	ShowUserDataDeleteListener(ShowUserDataActivity showUserDataActivity)
	{
		this.activity = showUserDataActivity;
	}

	@Override
	public final void onConfirm()
	{
		activity.deleteAccount();
	}
}
