/*
 * Converts the progress count into a whole percent of the task's contentLength and publishes it
 * through the task, so 512 of 2048 gives 25.
 */
package com.caltetix.ui.web;

import com.caltetix.http.ProgressListener;

class UploadProgressBridge implements ProgressListener {

	UploadTask task;

	UploadProgressBridge(UploadTask task) {
		this.task = task;
	}

	@Override
	public final void onProgress(long num) {
		this.task.publishUploadProgress(new Integer[] { (int) ((float) num / this.task.contentLength * 100.0F) });
	}
}
