/*
 * Reacts to dispatcher event 29 by reloading the fragment's binding map and rebuilding its account
 * label and row visibility. Every other event id is ignored.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.os.Bundle;

import com.alnevio.u51.core.BundleListener;

final class SessionEventListener implements BundleListener {
	final MyPersonalCenterFragment fragment;

	SessionEventListener(
			MyPersonalCenterFragment mypersonalcenterfragment) {
		super();
		fragment = mypersonalcenterfragment;
	}

	@Override
	public final void onEvent(int i, Bundle bundle, Object obj) {
		if (i == 29) {
			fragment.loadAccountBindings();
			fragment.updateAccountLabel();
			return;
		} else {
			return;
		}
	}
}
