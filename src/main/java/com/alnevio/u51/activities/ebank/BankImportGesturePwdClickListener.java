/*
 * Closes the given dialog and opens the gesture password screen from the owning fragment, passing
 * func_type 0 as an extra.
 */
package com.alnevio.u51.activities.ebank;

import android.content.Intent;
import android.view.View;

import com.alnevio.u51.activities.setting.GesturePwdActivity;
import com.alnevio.u51.widget.ButtonDialog;

final class BankImportGesturePwdClickListener
	implements View.OnClickListener
{
	final UserBankImportFragmentNew owner;
	final ButtonDialog dialog;

	BankImportGesturePwdClickListener(UserBankImportFragmentNew paramUserBankImportFragmentNew, ButtonDialog paramButtonDialog)
	{
		this.owner = paramUserBankImportFragmentNew;
		this.dialog = paramButtonDialog;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.dialog.dismiss();
		Intent localIntent = new Intent();
		// setClass needs the fragment to still be attached so that getActivity() returns a
		// context.
		localIntent.setClass(this.owner.getActivity(), GesturePwdActivity.class);
		localIntent.putExtra("func_type", 0);
		this.owner.startActivity(localIntent);
	}
}
