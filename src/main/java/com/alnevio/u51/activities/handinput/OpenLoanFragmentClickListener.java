/*
 * Click handler that opens LoanFragment over the current screen. It passes the hand-input
 * fragment's billName under "name" and registers that fragment as the target with request code 3.
 * The new fragment is added and pushed onto the back stack under the same tag, and the keyboard is
 * hidden afterwards.
 */
package com.alnevio.u51.activities.handinput;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.util.UiUtils;

final class OpenLoanFragmentClickListener implements View.OnClickListener
{
	final HandInputBillFragment fragment;
	
	OpenLoanFragmentClickListener(HandInputBillFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v)
	{
		// 打开LoanFragment
		LoanFragment loanFragment = new LoanFragment();
		Bundle args = new Bundle();
		args.putString("name", this.fragment.billName);
		loanFragment.setArguments(args);
		loanFragment.setTargetFragment(this.fragment, 3);
		
		FragmentManager fragmentManager = this.fragment.getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(R.id.FrameLayout_Main_Fragment, loanFragment, "input_bill_name_single");
		ft.addToBackStack("input_bill_name_single");

		// commitAllowingStateLoss lets the commit go through even after the activity has saved its
		// state, but that transaction may then be lost on restore.
		ft.commitAllowingStateLoss();
		UiUtils.hideKeyboard(this.fragment.getActivity());
	}
}
