/*
 * Handles the call row of a dialog built for several comma-split numbers. It closes the dialog and
 * calls only the first number, showing a toast if nothing can place the call.
 */
package com.alnevio.u51.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alnevio.u51.R;

final class MultiCallClickListener implements View.OnClickListener {
	final Dialog dialog;
	final String[] phoneNumbers;
	final Context context;

	MultiCallClickListener(Dialog dialog, String[] telNums, Context context) {
		this.dialog = dialog;
		this.phoneNumbers = telNums;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		try {
			// Index 0 is the same number the dialog displays.
			String phoneNumber = phoneNumbers[0];
			Intent intent = new Intent(Intent.ACTION_CALL);
			// Encoding '#' keeps it in the number instead of starting a URI fragment.
			String dstPhoneNumber = phoneNumber.replaceAll("#", "%23");
			Uri data = Uri.parse("tel:" + dstPhoneNumber);
			intent.setData(data);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			UiUtils.showToast(context, false, R.string.nocall);
		}
	}
}
