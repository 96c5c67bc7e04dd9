/*
 * Click handler that logs the home_cash_account event, then starts CashAccountActivity from the
 * owning AccountFlowFragment with an explicit Intent that carries no extras.
 */
package com.alnevio.u51.activities.account;

import android.content.Intent;
import android.view.View;

import com.alnevio.u51.activities.cash.CashAccountActivity;
import com.alnevio.u51.util.EventTracker;

final class CashAccountClickListener implements View.OnClickListener {

	final AccountFlowFragment param;

	CashAccountClickListener(AccountFlowFragment af) {
		param = af;
	}

	public final void onClick(View v) {
		EventTracker.trackEvent(param.getActivity(), "home_cash_account");
		Intent intent = new Intent();
		intent.setClass(param.getActivity(), CashAccountActivity.class);
		param.startActivity(intent);
	}
}
