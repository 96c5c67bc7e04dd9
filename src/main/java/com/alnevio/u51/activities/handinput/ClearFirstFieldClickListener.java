/*
 * Click handler that clears the remark field by writing an empty string into the fragment's
 * remarkEdit.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;

final class ClearFirstFieldClickListener implements View.OnClickListener
{
	final HandInputBillFragment fragment;
	
	ClearFirstFieldClickListener(HandInputBillFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v)
	{
		this.fragment.remarkEdit.setText("");
	}
}
