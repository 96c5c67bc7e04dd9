/*
 * Click handler that dismisses the dialog it was given at construction and does nothing else.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class DismissClickListener
	implements View.OnClickListener
{
	final UserBankImportFragmentNew owner;
	/**
	 * The dialog whose dismissal is the only effect of a click.
	 */
	final ButtonDialog dialog;

	DismissClickListener(UserBankImportFragmentNew paramUserBankImportFragmentNew, ButtonDialog paramButtonDialog)
	{
		this.owner = paramUserBankImportFragmentNew;
		this.dialog = paramButtonDialog;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.dialog.dismiss();
	}
}
