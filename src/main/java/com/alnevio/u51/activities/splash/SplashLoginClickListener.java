/*
 * Click handler on the splash fragment that jumps straight to the login screen.
 */
package com.alnevio.u51.activities.splash;

import android.content.Intent;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.login.FirstLoginActivity;

final class SplashLoginClickListener implements View.OnClickListener {

	final SplashFragment fragment;
	SplashLoginClickListener(SplashFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		if (fragment.activity != null) {
			if (fragment.handler != null) {
				// Removing the pending message 1 stops SplashHandler from navigating a second time
				// after the user has already moved on.
				fragment.handler.removeMessages(1);
			}
			Intent intent = new Intent(fragment.activity, FirstLoginActivity.class);
			fragment.activity.startActivity(intent);
			fragment.activity.finish();
			fragment.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
