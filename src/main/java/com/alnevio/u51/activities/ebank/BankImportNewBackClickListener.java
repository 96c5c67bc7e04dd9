/*
 * Back click handler that calls the owning import fragment's popFragment on every click and does
 * nothing else.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

final class BankImportNewBackClickListener
	implements View.OnClickListener
{
	final UserBankImportFragmentNew owner;

	BankImportNewBackClickListener(UserBankImportFragmentNew paramUserBankImportFragmentNew)
	{
		this.owner = paramUserBankImportFragmentNew;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.owner.popFragment();
	}
}
