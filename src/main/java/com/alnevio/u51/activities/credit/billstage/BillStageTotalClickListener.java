/*
 * Click handler that opens BillStageSumActivity from the installment fragment, but only when the
 * clicked view is LinearLayout_Stage_TotalSum.
 */
package com.alnevio.u51.activities.credit.billstage;

import android.content.Intent;
import android.view.View;

import com.alnevio.u51.R;

final class BillStageTotalClickListener implements View.OnClickListener {

	final BillStageFragment fragment;

	BillStageTotalClickListener(BillStageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Nothing happens once the fragment is detached, because getActivity() is then null and
		// there is no Context to build the intent from.
		if (fragment.getActivity() != null) {
			switch (v.getId()) {
			case R.id.LinearLayout_Stage_TotalSum:
				Intent intent = new Intent();
				intent.setClass(fragment.getActivity(), BillStageSumActivity.class);
				fragment.getActivity().startActivity(intent);
				break;
			default:break;
			}			
		}
	}
}
