package com.alnevio.u51.activities.credit.billstage;

import android.view.View;

/**
 * 标题栏返回: 关闭页面。
 */
final class BillStageSumBackClickListener implements View.OnClickListener {

	final BillStageSumFragment fragment;

	BillStageSumBackClickListener(BillStageSumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.getActivity().finish();
	}
}
