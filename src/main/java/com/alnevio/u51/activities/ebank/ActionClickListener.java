/*
 * Click handler that calls requestBankInfo on the owning import fragment each time the view is
 * clicked.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

final class ActionClickListener
	implements View.OnClickListener
{
	final UserBankImportFragmentNew owner;

	ActionClickListener(UserBankImportFragmentNew paramUserBankImportFragmentNew)
	{
		this.owner = paramUserBankImportFragmentNew;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.owner.requestBankInfo();
	}
}
