/*
 * Two-tap cancel for a running mail import. The first tap shows a confirm toast, sets
 * importStarted and schedules message 3003 after 5000 ms. A later tap, while the flag is still
 * set, cancels the current import and drops its session.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;
import android.view.View.OnClickListener;

import com.alnevio.u51.R;
import com.alnevio.u51.util.UiUtils;

/**
 * 点击取消导入邮件处理
 * 
 */
final class ClickToCancelImportListener implements OnClickListener {
	final ImportEmailFragment fragment;

	ClickToCancelImportListener(ImportEmailFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		if (!fragment.importStarted) {
			// 弹出提示确认
			UiUtils.showToast(fragment.activity, false, R.string.ebank_double_click_2_cancle);
			fragment.importStarted = true;
			fragment.handler.sendEmptyMessageDelayed(3003, 5000);
		} else if (fragment.importStarted) {
			// The pending 3003 message is removed before 3001 is sent, so the delayed message does
			// not arrive after cancelling.
			fragment.handler.removeMessages(3003);
			fragment.handler.sendEmptyMessage(3001);
			if (fragment.importManager != null) {
				fragment.importManager.cancelCurrent();
			}
			// The session is removed only while the notifier reports that it has not finished.
			if (fragment.importManager != null && fragment.importNotifier != null && !fragment.importNotifier.isFinished()) {
				fragment.importManager.removeSession(fragment.importNotifier);
			}
		}
	}
}
