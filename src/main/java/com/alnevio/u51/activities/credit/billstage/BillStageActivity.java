package com.alnevio.u51.activities.credit.billstage;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragmentActivity;

/**
 * 账单分期: 承载 BillStageFragment。
 */
public class BillStageActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.FrameLayout_Main_Fragment, new BillStageFragment(), "bill_stage");
			ft.commit();
		}
	}
}
