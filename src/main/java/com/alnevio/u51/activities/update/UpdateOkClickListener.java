/*
 * Confirm button handler for UpdateActivity. It starts DownloadApkService with the path from the
 * update JSON as download_url, then closes the screen.
 */
package com.alnevio.u51.activities.update;

import android.content.Intent;
import android.view.View;

import com.alnevio.u51.service.DownloadApkService;

final class UpdateOkClickListener implements View.OnClickListener {

	final UpdateActivity activity;
	final String url;

	UpdateOkClickListener(UpdateActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.activity, DownloadApkService.class);
		intent.putExtra("download_url", this.url);
		this.activity.startService(intent);
		// The download runs in the started service, so finishing this activity does not stop it.
		this.activity.finish();
	}
}
