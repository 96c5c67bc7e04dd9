/*
 * Text watcher that keeps the remark delete icon in step with typing: while the remark field is
 * focused, any non-empty text shows the icon and clearing the text hides it.
 */
package com.alnevio.u51.activities.handinput;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class FirstFieldTextWatcher implements TextWatcher
{
	final HandInputBillFragment fragment;
	
	FirstFieldTextWatcher(HandInputBillFragment fragment)
	{
		this.fragment = fragment;
	}
	
	/**
	 * Only onTextChanged does any work; this callback and beforeTextChanged are left empty.
	 */
	@Override
	public final void afterTextChanged(Editable arg0)
	{
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// 只在当前输入框获取到焦点的时候，才触发
		if (!this.fragment.remarkEdit.isFocused())
		{
			return;
		}
		
		if (s.length() == 0)
		{
			this.fragment.remarkDeleteIcon.setVisibility(View.INVISIBLE);
		}
		else
		{
			this.fragment.remarkDeleteIcon.setVisibility(View.VISIBLE);
		}
	}
	
}
