/*
 * Close-button handler for LoginActivity: records a tracking event with the current keyword and
 * the codes P003 and A0017, then finishes the activity.
 */
package com.alnevio.u51.activities.login;

import android.view.View;

import com.alnevio.u51.core.AppDataHolder;

final class LoginCloseListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginCloseListener(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(),
				"P003", "A0017");
		this.activity.finish();
	}

}
