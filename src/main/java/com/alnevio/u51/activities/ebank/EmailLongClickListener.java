/*
 * Long-press handler for a saved mail row: it reads the MailRecord from the view tag and opens the
 * fragment's delete dialog for that mail's code.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.alnevio.u51.data.model.mail.MailRecord;

/**
 * 处理邮箱长按事件
 * 
 */
final class EmailLongClickListener implements OnLongClickListener {
	final ImportEmailFragment fragment;

	EmailLongClickListener(ImportEmailFragment f) {
		fragment = f;
	}

	@Override
	public final boolean onLongClick(View v) {
		// The tag must be a non-null MailRecord; unlike the click listener, it is not checked.
		MailRecord mail = (MailRecord) v.getTag();
		String mail_code = mail.getCode();
		ImportEmailFragment.showDeleteMailDialog(fragment, v, mail_code);
		// Returning true consumes the long press, so no ordinary click follows.
		return true;
	}
}
