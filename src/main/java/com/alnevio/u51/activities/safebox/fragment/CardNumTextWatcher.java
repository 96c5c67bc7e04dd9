/*
 * Mirrors the card number input into a separate display view, reformatting it after every edit
 * with SafeBoxFiles.formatWithSpaces. The before-change and on-change callbacks do nothing.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.alnevio.u51.activities.safebox.util.SafeBoxFiles;

final class CardNumTextWatcher
	implements TextWatcher
{

	final SafeboxCardNumFragment fragment;

	CardNumTextWatcher(SafeboxCardNumFragment safeboxcardnumfragment)
	{
		super();
		fragment = safeboxcardnumfragment;
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
		// The text is trimmed before formatting, so leading or trailing spaces typed by the user
		// never reach the display.
		fragment.numberDisplay.setText(SafeBoxFiles.formatWithSpaces(fragment.numberInput
			.getText().toString().trim()));
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i,
		int j, int k)
	{
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j,
		int k)
	{
	}
}
