/*
 * Opens CardStageActivity for one statement when its row is clicked, passing the statement and its
 * chart color as intent extras. The fragment supplies the Context and launches the activity.
 */
package com.alnevio.u51.activities.credit.billstage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.data.model.credit.CreditStatement;

/**
 * 账单分期的点击事件，进入查看账单分期的详情
 */
final class BillStageDetailClickListener implements View.OnClickListener {

	final BillStageFragment fragment;
	final CreditStatement billStage;
	final int paintColor;

	BillStageDetailClickListener(BillStageFragment fragment, CreditStatement billStage, int paintColor) {
		this.fragment = fragment;
		this.billStage = billStage;
		this.paintColor = paintColor;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The keys "bill_stage" and "paint_color" must match the ones CardStageActivity.onCreate
		// reads; if paint_color is absent there, it falls back to black.
		bundle.putSerializable("bill_stage", billStage);
		bundle.putInt("paint_color", paintColor);
		intent.putExtras(bundle);
		intent.setClass(fragment.getActivity(), CardStageActivity.class);
		fragment.startActivity(intent);
	}
}
