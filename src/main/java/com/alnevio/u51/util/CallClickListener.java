/*
 * Places a call to one number when the dialog's call row is tapped, closing the dialog first; if
 * no app can handle the call, it shows a toast instead.
 */
package com.alnevio.u51.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alnevio.u51.R;

final class CallClickListener implements View.OnClickListener {
	final Dialog dialog;
	final String phoneNumber;
	final Context context;

	CallClickListener(Dialog dialog, String telNum, Context context) {
		this.dialog = dialog;
		this.phoneNumber = telNum;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		try {
			Intent intent = new Intent(Intent.ACTION_CALL);
			// A raw '#' would start the URI fragment and be cut off, so it is percent-encoded to
			// stay part of the number.
			String dstTelnum = phoneNumber.replaceAll("#", "%23");
			Uri data = Uri.parse("tel:" + dstTelnum);
			intent.setData(data);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			UiUtils.showToast(context, false, R.string.nocall);
		}
	}
}
