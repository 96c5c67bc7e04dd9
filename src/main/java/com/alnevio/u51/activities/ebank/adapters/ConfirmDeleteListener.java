/*
 * Right-button handler of the delete confirmation dialog: while the dialog is showing, it
 * dismisses it and passes the row position captured by DeleteClickListener to the adapter's
 * OnItemDeleteListener.
 */
package com.alnevio.u51.activities.ebank.adapters;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class ConfirmDeleteListener implements View.OnClickListener {

	ConfirmDeleteListener(DeleteClickListener l, ButtonDialog d) {
		this.outer = l;
		this.dialog = d;
	}

	final DeleteClickListener outer;
	final ButtonDialog dialog;

	@Override
	public void onClick(View v) {
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();

			if (this.outer.adapter.listener != null) {
				this.outer.adapter.listener.onDelete(this.outer.position);
			}
		}
	}
}
