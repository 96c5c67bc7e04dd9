/*
 * Removes an apostrophe typed as the last character, which reruns this watcher on the shortened
 * text; any other edit hides the row's message and status box.
 */
package com.jaldatec.housingfund.view;

import android.text.Editable;
import android.text.TextWatcher;

final class FormFieldTextWatcher implements TextWatcher
{
	final FormField field;

	FormFieldTextWatcher(FormField field)
	{
		this.field = field;
	}
	
	@Override
	public final void afterTextChanged(Editable s)
	{
		if ((s.length() > 0) && (s.charAt(s.length() - 1) == '\'')) {
			s.delete(s.length() - 1, s.length());
		} else {
			field.hideMessage();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}
}
