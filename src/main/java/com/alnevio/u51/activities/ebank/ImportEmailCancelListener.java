/*
 * Runs when the import dialog is cancelled: it shows a cancellation toast and removes the current
 * import session from the import manager.
 */
package com.alnevio.u51.activities.ebank;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.alnevio.u51.R;
import com.alnevio.u51.util.UiUtils;

/**
 * 邮件导入主动取消事件监听
 * 
 */
final class ImportEmailCancelListener implements OnCancelListener {
	final ImportEmailFragment fragment;

	ImportEmailCancelListener(ImportEmailFragment f) {
		fragment = f;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		UiUtils.showToast(fragment.activity, false, R.string.email_import_cancle);
		// Only the notifier is null-checked; importManager must be non-null whenever a notifier
		// exists.
		if (fragment.importNotifier != null) {
			fragment.importManager.removeSession(fragment.importNotifier);
		}
	}
}
