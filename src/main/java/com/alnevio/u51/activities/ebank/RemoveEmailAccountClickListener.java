package com.alnevio.u51.activities.ebank;

import android.view.View;
import android.view.View.OnClickListener;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.mail.MailRecord;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.widget.ButtonDialog;

/**
 * 邮箱删除事件处理
 * 
 */
final class RemoveEmailAccountClickListener implements OnClickListener {
	final ImportEmailFragment fragment;
	final ButtonDialog dialog;
	final View itemView;

	RemoveEmailAccountClickListener(ImportEmailFragment f, ButtonDialog d, View view) {
		fragment = f;
		dialog = d;
		itemView = view;
	}

	@Override
	public final void onClick(View v) {
		// The event is logged on every click, even when the dialog is no longer showing.
		LogManager.getInstance().logEvent(fragment.userId,
				AppDataHolder.getInstance().getKeyword(), "P018", "A0079");// 上报事件
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			if (fragment.mailList != null) {
				// The tag is read before removeView, while the row is still intact. The
				// placeholder area is hidden when the last row goes, and the deletion is reported
				// on a separate thread.
				MailRecord mr = (MailRecord) itemView.getTag();
				fragment.mailList.removeView(itemView);
				if (fragment.mailList.getChildCount() == 0
						&& fragment.mailListPlace != null) {
					fragment.mailListPlace.setVisibility(View.GONE);
				}
				// 启动线程上报邮箱删除接口
				new MailAccountSyncThread(fragment, fragment.activity, fragment.userId,
						fragment.userToken, mr).start();
			}
		}
	}
}
