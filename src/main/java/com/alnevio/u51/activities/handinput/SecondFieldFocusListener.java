/*
 * Focus handler that shows the amount action icon only while the amount field both holds text and
 * has focus; losing focus, or an empty field, hides it.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;

final class SecondFieldFocusListener implements View.OnFocusChangeListener
{
	final HandInputBillFragment fragment;
	
	SecondFieldFocusListener(HandInputBillFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		String str = this.fragment.amountEdit.getText().toString();

		if (str.length() == 0)
		{
			this.fragment.amountActionIcon.setVisibility(View.INVISIBLE);
		}
		else
		{
			this.fragment.amountActionIcon.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
