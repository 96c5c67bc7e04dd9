/*
 * Logs event A0076 with the user id, global keyword and bank code on every checked-state change.
 * When a button becomes checked, its tag string is stored as the fragment's radio value.
 */
package com.alnevio.u51.activities.ebank;

import android.widget.CompoundButton;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.log.LogManager;

final class BankCheckedListener
	implements CompoundButton.OnCheckedChangeListener
{
	final UserBankImportFragmentNew owner;

	BankCheckedListener(UserBankImportFragmentNew owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		String userId = this.owner.userAccount.getUserId();
		String keyword = AppDataHolder.getInstance().getKeyword();
		LogManager.getInstance().logEvent(userId, keyword, this.owner.bankCode, "A0076");
		if (isChecked)
			this.owner.radioValue = ((String)button.getTag());
	}
}
