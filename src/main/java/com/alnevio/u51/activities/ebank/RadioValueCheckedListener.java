/*
 * Records the tag string of whichever button becomes checked as the fragment's radio value;
 * unchecking does nothing, so the last checked value stays.
 */
package com.alnevio.u51.activities.ebank;

import android.widget.CompoundButton;

final class RadioValueCheckedListener
	implements CompoundButton.OnCheckedChangeListener
{
	final UserBankImportFragmentNew owner;

	RadioValueCheckedListener(UserBankImportFragmentNew paramUserBankImportFragmentNew)
	{
		this.owner = paramUserBankImportFragmentNew;
	}

	@Override
	public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
	{
		if (paramBoolean)
			this.owner.radioValue = ((String)paramCompoundButton.getTag());
	}
}
