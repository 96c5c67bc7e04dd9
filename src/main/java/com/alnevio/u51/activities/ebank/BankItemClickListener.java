/*
 * Handles a pick from the saved-account popup list: the clicked row's tagged config fills the user
 * name, password and third input fields, and the popup is closed if it is showing.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.data.model.ebank.BankAccountConfig;

final class BankItemClickListener
	implements AdapterView.OnItemClickListener
{
	final UserBankImportFragmentNew owner;

	BankItemClickListener(UserBankImportFragmentNew paramUserBankImportFragmentNew)
	{
		this.owner = paramUserBankImportFragmentNew;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		BankAccountConfig localBankAccountConfig = (BankAccountConfig)paramView.getTag();
		// Rows without a config tag fill nothing but still close the popup.
		if (localBankAccountConfig != null)
			UserBankImportFragmentNew.fillSavedAccount(localBankAccountConfig, this.owner.userNameInput, this.owner.passwordInput, this.owner.thirdInput);
		if ((this.owner.accountPopup != null) && (this.owner.accountPopup.isShowing()))
			this.owner.accountPopup.dismiss();
	}
}
