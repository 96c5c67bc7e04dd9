/*
 * A click handler that only dismisses the Dialog it was built with; it starts no task and changes
 * no fragment state.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.app.Dialog;
import android.view.View;

/**
 * 点击
 */
final class CloseDialogListener implements View.OnClickListener {
	final MyPersonalAccountFragment fragment;
	final Dialog dialog;
	
	CloseDialogListener(MyPersonalAccountFragment frag, Dialog dialog) {
		this.fragment = frag;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}

}
