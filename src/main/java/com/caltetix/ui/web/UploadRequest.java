package com.caltetix.ui.web;

import org.apache.http.NameValuePair;

import java.io.File;
import java.util.List;

/**
 * An image upload that the page asked for: where to post it, under which field, with which other
 * fields, the size to crop to, and the callbacks that hear of its start, progress and result.
 */
class UploadRequest {

	final JavaScriptInterface owner;
	final String callbackId;
	final String progressCallbackId;
	private final String url;
	private final String fileFieldName;
	private final List<NameValuePair> params;
	private final int width;
	private final int height;
	private File file;

	UploadRequest(JavaScriptInterface owner, String callbackId, String url, String fileFieldName,
			List<NameValuePair> params, int width, int height) {
		this.owner = owner;
		this.callbackId = callbackId;
		this.progressCallbackId = callbackId;
		this.url = url;
		this.fileFieldName = fileFieldName;
		this.params = params;
		this.width = width;
		this.height = height;
	}

	final String getCallbackId() {
		return callbackId;
	}

	final String getUrl() {
		return url;
	}

	final String getFileFieldName() {
		return fileFieldName;
	}

	final List<NameValuePair> getParams() {
		return params;
	}

	final int getWidth() {
		return width;
	}

	final int getHeight() {
		return height;
	}

	final File getFile() {
		return file;
	}

	final void setFile(File file) {
		this.file = file;
	}
}
