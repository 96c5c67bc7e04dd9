/*
 * Click handler for the bank picker's back icon; all it does is call the fragment's popFragment.
 */
package com.alnevio.u51.activities.handinput.credit;

import android.view.View;

final class SelectBankBackClickListener implements View.OnClickListener
{
	final SelectBankFragment fragment;
	
	SelectBankBackClickListener(SelectBankFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v)
	{
		this.fragment.popFragment();
	}
}
