package com.alnevio.u51.activities.credit.billstage;

import android.view.View;

/**
 * 标题栏返回: 关闭页面。
 */
final class SumBackClickListener implements View.OnClickListener {

	final CardStageSumFragment fragment;

	SumBackClickListener(CardStageSumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.getActivity().finish();
	}
}
