/*
 * Handles the unbind button by first closing the options dialog. If the adapter reports a single
 * binding, it warns with only_account. Otherwise it asks the fragment to show its confirm dialog
 * for the stored position.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.alnevio.u51.R;

final class UnbindAccountListener implements View.OnClickListener {
	final MyPersonalAccountFragment fragment;
	final Dialog dialog;
	final int position;
	UnbindAccountListener(MyPersonalAccountFragment frag, Dialog dialog, int position) {
		this.fragment = frag;
		this.dialog = dialog;
		this.position = position;
	}
	
	@Override
	public void onClick(View arg0) {
		this.dialog.dismiss();
		// With no adapter, the click only closes the dialog.
		if(fragment.adapter != null){
			if(fragment.adapter.hasSingleBinding()){
				AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
				builder.setMessage(R.string.only_account).setCancelable(true)
				.setPositiveButton(R.string.ok, new DismissDialogListener(this));
				builder.create().show();
			}else{
				this.fragment.showConfirmBindDialog(position);
			}
		}
		
	}

}
