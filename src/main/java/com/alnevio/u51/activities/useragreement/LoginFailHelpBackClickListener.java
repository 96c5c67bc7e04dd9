/*
 * Back icon handler for UserLoginFailHelpActivity's title bar; a click finishes that activity.
 */
package com.alnevio.u51.activities.useragreement;

import android.view.View;

final class LoginFailHelpBackClickListener implements View.OnClickListener {

	final UserLoginFailHelpActivity activity;
	
	LoginFailHelpBackClickListener(UserLoginFailHelpActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
