/*
 * Each click creates a new bank list load task for the fragment's bank type, stores it on the
 * fragment and runs it with no arguments.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

final class BankListLoadClickListener
	implements View.OnClickListener
{
	final UserBankListFragment owner;

	BankListLoadClickListener(UserBankListFragment paramUserBankListFragment)
	{
		this.owner = paramUserBankListFragment;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.owner.loadTask = new BankListLoadTask(this.owner, this.owner.bankType);
		this.owner.loadTask.execute(new Void[0]);
	}
}
