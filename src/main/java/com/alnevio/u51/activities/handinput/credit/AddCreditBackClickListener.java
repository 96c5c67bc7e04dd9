/*
 * Click handler for the add-credit title bar's back icon; all it does is call the fragment's
 * popFragment.
 */
package com.alnevio.u51.activities.handinput.credit;

import android.view.View;

final class AddCreditBackClickListener implements View.OnClickListener
{
	final AddCreditFragment fragment;
	
	AddCreditBackClickListener(AddCreditFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v)
	{
		this.fragment.popFragment();
	}
}
