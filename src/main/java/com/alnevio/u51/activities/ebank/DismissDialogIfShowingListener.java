/*
 * Click handler that closes its ButtonDialog only if the dialog exists and is still showing.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;
import android.view.View.OnClickListener;

import com.alnevio.u51.widget.ButtonDialog;

/**
 * 消失弹出对话框事件处理
 * 
 */
final class DismissDialogIfShowingListener implements OnClickListener {
	final ImportEmailFragment fragment;
	final ButtonDialog dialog;

	DismissDialogIfShowingListener(ImportEmailFragment f, ButtonDialog d) {
		fragment = f;
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		// Both checks make a null dialog or a repeat tap a no-op.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
