/*
 * Cancel button handler for UpdateActivity that closes the screen without starting a download.
 */
package com.alnevio.u51.activities.update;

import android.view.View;

final class UpdateCancelClickListener implements View.OnClickListener {

	final UpdateActivity activity;
	
	UpdateCancelClickListener(UpdateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}

}
