/*
 * Click handler for a saved mail row. When the view carries a MailRecord tag, it logs an analytics
 * event and then starts importing that saved mail through the fragment.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;
import android.view.View.OnClickListener;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.mail.MailRecord;
import com.alnevio.u51.log.LogManager;

/**
 * 处理邮箱点击事件
 *
 */
final class EmailTagClickListener implements OnClickListener {
	final ImportEmailFragment fragment;

	EmailTagClickListener(ImportEmailFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		MailRecord mail = (MailRecord) v.getTag();
		// Rows without a tag are ignored, so neither the event nor the import happens.
		if (mail != null) {
			LogManager.getInstance().logEvent(fragment.userId,
					AppDataHolder.getInstance().getKeyword(), "P018", "A0077");// 上报事件
			ImportEmailFragment.importSavedMail(fragment, mail);
		}
	}
}
