/*
 * Click handler whose only work is calling popFragment on the owning AccountFlowFragment, whatever
 * view was tapped.
 */
package com.alnevio.u51.activities.account;

import android.view.View;

final class FlowActionClickListener implements View.OnClickListener {

	final AccountFlowFragment param;

	FlowActionClickListener(AccountFlowFragment af) {
		param = af;
	}

	public final void onClick(View v) {
		param.popFragment();
	}
}
