/*
 * On click, opens CardStageSumActivity and passes the activity's billStage as a Serializable extra
 * under "BillStageInfo"; the field is read at click time, not when the listener is built, so it
 * carries the latest value set on the activity.
 */
package com.alnevio.u51.activities.credit.billstage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 进入汇总页面
 */
final class ToStageSumClickListener implements View.OnClickListener {

	final CardStageActivity activity;

	ToStageSumClickListener(CardStageActivity cardstageactivity) {
		super();
		activity = cardstageactivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("BillStageInfo", activity.billStage);
		intent.putExtras(bundle);
		intent.setClass(activity, CardStageSumActivity.class);
		activity.startActivity(intent);
	}
}
