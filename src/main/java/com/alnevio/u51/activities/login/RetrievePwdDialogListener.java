/*
 * Handles the choice in LoginActivity's password-recovery dialog. Item 0 logs event A0015 and
 * opens recovery by mobile; item 1 logs A0016 and opens recovery by email.
 */
package com.alnevio.u51.activities.login;

import android.content.DialogInterface;
import android.content.Intent;

import com.alnevio.u51.core.AppDataHolder;

final class RetrievePwdDialogListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	RetrievePwdDialogListener(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final Intent intent = new Intent();
		// Any other index starts nothing.
		if (which == 0) {
			this.activity.statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(),
					"P003", "A0015");
			// 跳转到通过手机号找回密码页面
			intent.setClass(this.activity, RetrivePwdByMobileActivity.class);
			this.activity.startActivity(intent);
		} else if (which == 1) {
			this.activity.statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(),
					"P003", "A0016");
			// 跳转到通过邮箱找回密码页面
			intent.setClass(this.activity, RetrivePwdByEmailActivity.class);
			this.activity.startActivity(intent);
		}
	}
}
