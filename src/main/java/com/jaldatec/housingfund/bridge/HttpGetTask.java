/*
 * Performs a GET under the bridge's shared monitor. On the UI thread it then either passes the
 * escaped page to JavaScript through UploadCallbackTask or reports HttpFunc through HttpErrorTask.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.AppState;

final class HttpGetTask implements Runnable {
	private final String url;
	private final String encoding;
	final JsBridge bridge;
	private final String callbackName;

	HttpGetTask(JsBridge bridge, String url, String encoding,
				String callbackName) {
		this.bridge = bridge;
		this.url = url;
		this.encoding = encoding;
		this.callbackName = callbackName;
	}

	public final void run() {
		String page = null;
		synchronized (this.bridge.monitor) {
			page = HttpClientHelper.httpGet(this.url, this.encoding);
		}

		// A missing or empty callback name takes the error path even when the page arrived. If
		// AppState has no activity, neither path runs.
		if ((page == null) || (this.callbackName == null)
				|| (this.callbackName.length() <= 0)) {
			if (AppState.activity != null) {
				AppState.activity.runOnUiThread(new HttpErrorTask(this));
			}
		} else {
			// escape for a single-quoted JavaScript string literal
			page = page.replace("\\", "\\\\").replace("'", "\\'")
					.replace("\n", "\\n").replace("\r", "\\r");
			if (AppState.activity != null) {
				AppState.activity.runOnUiThread(new UploadCallbackTask(this,
						this.callbackName, page));
			}
		}
	}
}
