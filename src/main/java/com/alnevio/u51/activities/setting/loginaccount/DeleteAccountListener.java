/*
 * On click, asks the fragment to start binding for the stored position and then closes the dialog.
 * startBinding runs before the dismiss, so the dialog is still open during that call.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.app.Dialog;
import android.view.View;

final class DeleteAccountListener implements View.OnClickListener {
	final MyPersonalAccountFragment fragment;
	final int position;
	final Dialog dialog;
	DeleteAccountListener(MyPersonalAccountFragment frag, int position, Dialog dialog) {
		this.fragment = frag;
		this.position = position;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		this.fragment.startBinding(position);
		this.dialog.dismiss();
	}

}
