/*
 * Handles the cancel button of the email-import verification dialog: it closes that dialog, shows
 * a cancel toast, and, when a notifier is set, removes that notifier's session from the import
 * manager.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.util.UiUtils;

/**
 * 取消解析
 */
final class ImportEmailCancelClickListener implements View.OnClickListener {
	ImportEmailCancelClickListener(ImportEmailFragment f) {
		this.fragment = f;
	}

	final ImportEmailFragment fragment;

	@Override
	public void onClick(View arg0) {
		fragment.verifyCodeDialog.dismiss();
		UiUtils.showToast(fragment.activity, false,
			R.string.email_import_cancle);
		if (fragment.importNotifier != null) {
			fragment.importManager.removeSession(fragment.importNotifier);
		}
	}
}
