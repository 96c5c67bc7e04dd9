/*
 * Click handler that closes its dialog and opens GesturePwdActivity with func_type 0, launched
 * through the owning fragment.
 */
package com.alnevio.u51.activities.ebank;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.alnevio.u51.activities.setting.GesturePwdActivity;
import com.alnevio.u51.widget.ButtonDialog;

/**
 * 手势密码点击事件处理
 *
 */
final class GesturePwdClickListener implements OnClickListener {
	final ImportEmailFragment fragment;
	final ButtonDialog dialog;

	GesturePwdClickListener(ImportEmailFragment f, ButtonDialog buttonDialog) {
		fragment = f;
		dialog = buttonDialog;
	}

	@Override
	public final void onClick(View v) {
		// dialog must be non-null; it is dismissed before the new screen starts.
		dialog.dismiss();
		Intent intent = new Intent();
		// getActivity() returns null once the fragment is detached, so this must run while it is
		// attached.
		intent.setClass(fragment.getActivity(), GesturePwdActivity.class);
		intent.putExtra("func_type", 0);
		fragment.startActivity(intent);
	}
}
