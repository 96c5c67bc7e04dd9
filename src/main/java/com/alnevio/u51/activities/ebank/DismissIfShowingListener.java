/*
 * Click handler that dismisses its ButtonDialog when the dialog is non-null and currently showing.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;
import android.view.View.OnClickListener;

import com.alnevio.u51.widget.ButtonDialog;

/**
 * 消失弹出对话框
 * 
 */
final class DismissIfShowingListener implements OnClickListener {
	final ImportEmailFragment fragment;
	final ButtonDialog dialog;

	DismissIfShowingListener(ImportEmailFragment f, ButtonDialog d) {
		fragment = f;
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		// A tap on an already closed or null dialog does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
