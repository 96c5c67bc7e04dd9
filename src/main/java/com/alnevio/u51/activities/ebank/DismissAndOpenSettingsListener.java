/*
 * Click handler that closes a showing dialog and then posts application event 34, carrying an
 * index of 0, through the shared EventDispatcher.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.widget.ButtonDialog;

/**
 * 对话框消失事件处理
 * 
 */
final class DismissAndOpenSettingsListener implements OnClickListener {
	final ImportEmailFragment fragment;
	final ButtonDialog dialog;

	DismissAndOpenSettingsListener(ImportEmailFragment f, ButtonDialog d) {
		fragment = f;
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		// A null or already closed dialog makes the click do nothing, so a repeat tap posts no
		// second event.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			EventDispatcher eventDispatcher = AppDataHolder.getInstance()
					.getEventDispatcher();
			Bundle data = new Bundle();
			data.putInt("index", 0);
			eventDispatcher.postEvent(34, data, null);
		}
	}
}
