/*
 * Opens a confirmation dialog for deleting one saved bank login, built anew on each click with
 * cancel on the left and delete on the right. The row position is fixed when getView creates this
 * listener, and ConfirmDeleteListener later reads it through this object.
 */
package com.alnevio.u51.activities.ebank.adapters;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.widget.ButtonDialog;

final class DeleteClickListener implements android.view.View.OnClickListener {
	DeleteClickListener(DeleteEbankAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	final DeleteEbankAdapter adapter;
	final int position;

	public void onClick(View v) {
		ButtonDialog dialog = new ButtonDialog(this.adapter.context);
		dialog.setTitle(R.string.delete_user_ebank_login_info);
		dialog.setMessageText(this.adapter.context.getResources().getString(
			R.string.dialog_report_account));
		dialog.setLeftButtonText(R.string.cancel);
		dialog.setRightButtonText(R.string.delete);
		dialog.setLeftButtonListener(new CancelDialogListener(this, dialog));
		dialog.setRightButtonListener(new ConfirmDeleteListener(this, dialog));
		dialog.show();
	}
}
