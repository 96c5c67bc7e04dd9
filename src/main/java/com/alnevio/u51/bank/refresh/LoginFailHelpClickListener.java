/*
 * Click handler for a login failure dialog: it dismisses the dialog if it is showing and, when the
 * owner's context is set and status is 0, opens UserLoginFailHelpActivity with bank_id and
 * fail_msg extras.
 */
package com.alnevio.u51.bank.refresh;

import android.content.Intent;
import android.view.View;

import com.alnevio.u51.activities.useragreement.UserLoginFailHelpActivity;
import com.alnevio.u51.widget.ButtonDialog;

/**
 * 登录失败帮助的点击事件：关闭对话框，状态为0时打开登录失败帮助页面
 */
final class LoginFailHelpClickListener implements View.OnClickListener {
	final EbankImportManager owner;
	private ButtonDialog dialog;
	private int status;
	private long bankId;
	private String failMessage;

	public LoginFailHelpClickListener(EbankImportManager owner, ButtonDialog dialog,
			int status, long bankId, String failMessage) {
		this.owner = owner;
		this.status = status;
		this.dialog = dialog;
		this.bankId = bankId;
		this.failMessage = failMessage;
	}

	public final void onClick(View arg0) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// Dropping the reference means a later click skips the dismiss and only repeats the
			// status check.
			dialog = null;
		}
		if (owner.context != null) {
			if (status == 0) {
				Intent intent = new Intent();
				intent.setClass(owner.context, UserLoginFailHelpActivity.class);
				intent.putExtra("bank_id", bankId);
				intent.putExtra("fail_msg", failMessage);
				owner.context.startActivity(intent);
			}
		}
	}
}
