/*
 * Click handler that empties the amount field by writing an empty string into the fragment's
 * amountEdit whenever the view is tapped.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;

final class ClearSecondFieldClickListener implements View.OnClickListener
{
	final HandInputBillFragment fragment;
	
	ClearSecondFieldClickListener(HandInputBillFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v)
	{
		this.fragment.amountEdit.setText("");
	}
}
