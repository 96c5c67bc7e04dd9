/*
 * Dismisses the ButtonDialog it was constructed with on any click. Unlike ChooseOptionListener it
 * starts no task and also acts while the fragment is detached.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class DismissWidgetListener implements View.OnClickListener {
	final MyPersonalAccountFragment fragment;
	final ButtonDialog widgetDialog;
	DismissWidgetListener(MyPersonalAccountFragment frag, ButtonDialog dialog) {
		this.fragment = frag;
		this.widgetDialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		this.widgetDialog.dismiss();
	}

}
