package com.alnevio.u51.activities.credit.billstage;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragmentActivity;

/**
 * 分期汇总: 承载 BillStageSumFragment。
 */
public class BillStageSumActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.FrameLayout_Main_Fragment, new BillStageSumFragment(), "bill_stage_sum");
			ft.commit();
		}
	}
}
