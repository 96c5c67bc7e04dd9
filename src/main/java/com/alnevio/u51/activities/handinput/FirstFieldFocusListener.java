/*
 * Focus handler that shows the remark delete icon only while the remark field both holds text and
 * has focus; losing focus, or an empty field, hides it.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;

final class FirstFieldFocusListener implements View.OnFocusChangeListener
{
	final HandInputBillFragment fragment;
	
	FirstFieldFocusListener(HandInputBillFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		String str = this.fragment.remarkEdit.getText().toString();

		if (str.length() == 0)
		{
			this.fragment.remarkDeleteIcon.setVisibility(View.INVISIBLE);
		}
		else
		{
			this.fragment.remarkDeleteIcon.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
