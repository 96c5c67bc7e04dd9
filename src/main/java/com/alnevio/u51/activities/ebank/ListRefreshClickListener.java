/*
 * Each click calls popFragment on the owning bank list fragment; nothing is reloaded here.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

final class ListRefreshClickListener
	implements View.OnClickListener
{
	final UserBankListFragment owner;

	ListRefreshClickListener(UserBankListFragment paramUserBankListFragment)
	{
		this.owner = paramUserBankListFragment;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.owner.popFragment();
	}
}
