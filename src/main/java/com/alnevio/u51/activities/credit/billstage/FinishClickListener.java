/*
 * Click listener that closes the CardStageActivity given at construction by calling its finish.
 */
package com.alnevio.u51.activities.credit.billstage;

import android.view.View;

/**
 * 关闭页面
 */
final class FinishClickListener implements View.OnClickListener {

	final CardStageActivity activity;

	FinishClickListener(CardStageActivity cardstageactivity) {
		super();
		activity = cardstageactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
