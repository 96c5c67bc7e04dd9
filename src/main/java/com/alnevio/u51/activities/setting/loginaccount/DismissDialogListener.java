/*
 * Closes whichever alert dialog its button sits in; UnbindAccountListener uses it for the OK
 * button of its single-account warning.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final UnbindAccountListener parent;
	DismissDialogListener(UnbindAccountListener listener) {
		this.parent = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	

}
