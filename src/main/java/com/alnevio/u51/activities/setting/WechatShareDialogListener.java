/*
 * Dialog button handler that calls c() on the held API object whichever button was pressed; the
 * fragment reference is stored but not used here.
 */
package com.alnevio.u51.activities.setting;

import android.content.DialogInterface;

final class WechatShareDialogListener implements DialogInterface.OnClickListener {
	final AboutUsFragment aboutUsFragment;
	final com.tencent.mm.sdk.openapi.b wechatApi;

	WechatShareDialogListener(AboutUsFragment aboutUsFragment, com.tencent.mm.sdk.openapi.b wechatApi) {
		this.aboutUsFragment = aboutUsFragment;
		this.wechatApi = wechatApi;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
    	wechatApi.c();
    }
}
