/*
 * Click handler that closes the given ButtonDialog with no showing check, unlike the other dismiss
 * listeners in this package.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;
import android.view.View.OnClickListener;

import com.alnevio.u51.widget.ButtonDialog;

/**
 * 处理各类对话框消失事件
 * 
 */
final class DialogDismissListener implements OnClickListener {
	final ImportEmailFragment fragment;
	final ButtonDialog dialog;

	DialogDismissListener(ImportEmailFragment f, ButtonDialog d) {
		fragment = f;
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		// dialog must be non-null here, because it is not checked.
		dialog.dismiss();
	}
}
