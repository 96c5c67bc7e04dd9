package com.alnevio.u51.activities.credit.billstage;

import android.view.View;

/**
 * 标题栏返回: 关闭页面。
 */
final class BillStageBackClickListener implements View.OnClickListener {

	final BillStageFragment fragment;

	BillStageBackClickListener(BillStageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.getActivity().finish();
	}
}
