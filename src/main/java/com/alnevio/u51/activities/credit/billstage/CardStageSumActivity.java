/*
 * Hosts CardStageSumFragment in FrameLayout_Main_Fragment and forwards either an installment group
 * or a whole statement from the intent as fragment arguments. The fragment is added only on first
 * creation.
 */
package com.alnevio.u51.activities.credit.billstage;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragmentActivity;
import com.alnevio.u51.data.model.credit.BillStageGroup;
import com.alnevio.u51.data.model.credit.CreditStatement;

/**
 * 分期明细的Activity
 */
public class CardStageSumActivity extends BaseFragmentActivity {
	/** 账单分期组 */
	private BillStageGroup billStageGroup;	
	/** 没有生成账单的分期列表 */
	private CreditStatement billStageInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_common);
		// On recreation the fragment manager restores the fragment with its arguments.
		if (savedInstanceState != null) {
			return;
		}

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		CardStageSumFragment fragment = new CardStageSumFragment();
		
		Bundle intentBundle = getIntent().getExtras();
		if (intentBundle != null) {
			// A single args Bundle carries both keys. setArguments runs when either value is
			// present; with neither, the fragment gets no arguments.
			Bundle args = new Bundle();

			billStageGroup = (BillStageGroup) intentBundle.getSerializable("BillStageGroup");
			if (billStageGroup != null) {
				args.putSerializable("BillStageGroup", billStageGroup);
				fragment.setArguments(args);
			}
			
			billStageInfo = (CreditStatement)intentBundle.getSerializable("BillStageInfo");
			if (billStageInfo != null) {
				args.putSerializable("BillStageInfo", billStageInfo);
				fragment.setArguments(args);
			}
		}

		// The tag card_stage_sum names the fragment. On recreation the early return above prevents
		// a second copy from being added next to the restored one.
		ft.add(R.id.FrameLayout_Main_Fragment, fragment, "card_stage_sum");
		ft.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
