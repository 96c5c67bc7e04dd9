package com.alnevio.u51.activities.ebank;

import android.widget.CompoundButton;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.log.LogManager;

final class BankCheckedListener
	implements CompoundButton.OnCheckedChangeListener
{
	final UserBankImportFragmentNew owner;

	BankCheckedListener(UserBankImportFragmentNew paramUserBankImportFragmentNew)
	{
		this.owner = paramUserBankImportFragmentNew;
	}

	@Override
	public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
	{
		String str1 = this.owner.userAccount.getUserId();
		String str2 = AppDataHolder.getInstance().getKeyword();
		// Every change is logged, unchecks included, before radioValue is touched.
		LogManager.getInstance().logEvent(str1, str2, this.owner.bankCode, "A0076");
		// Only a newly checked button updates radioValue. Its tag must be a String.
		if (paramBoolean)
			this.owner.radioValue = ((String)paramCompoundButton.getTag());
	}
}
