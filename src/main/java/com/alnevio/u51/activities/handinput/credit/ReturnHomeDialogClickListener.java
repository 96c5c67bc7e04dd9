/*
 * Right-button handler of the add-success dialog: it closes the dialog and then posts event 34
 * through the shared event dispatcher, with an index of 0 in the bundle.
 */
package com.alnevio.u51.activities.handinput.credit;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.widget.ButtonDialog;

final class ReturnHomeDialogClickListener implements View.OnClickListener
{
	final AddCreditFragment fragment;
	
	final ButtonDialog dialog;
	
	ReturnHomeDialogClickListener(AddCreditFragment fragment, ButtonDialog dialog)
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v)
	{
		this.dialog.dismiss();
		// 回到首页
		Bundle args = new Bundle();
		args.putInt("index", 0);
		AppDataHolder.getInstance().getEventDispatcher().postEvent(34, args, null);
	}
}
