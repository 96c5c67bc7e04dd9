/*
 * Closes RegisterActivity when the view it is attached to is clicked.
 */
package com.alnevio.u51.activities.login;

import android.view.View;

final class RegisterCloseListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterCloseListener(final RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.finish();
	}
}
