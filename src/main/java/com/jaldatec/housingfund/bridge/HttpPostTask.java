/*
 * Performs a POST under the bridge's shared monitor, passing rawBody on to HttpClientHelper. On
 * the UI thread it then either returns the escaped response to the named JavaScript callback
 * through PostCallbackTask or reports HttpFunc through HttpPostErrorTask.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.AppState;

final class HttpPostTask implements Runnable {
	private final String url;
	private final String body;
	private final String encoding;
	private final boolean rawBody;
	final JsBridge bridge;
	private final String callbackName;

	HttpPostTask(JsBridge bridge, String url, String body,
				 String encoding, boolean rawBody, String callbackName) {
		this.bridge = bridge;
		this.url = url;
		this.body = body;
		this.encoding = encoding;
		this.rawBody = rawBody;
		this.callbackName = callbackName;
	}

	public final void run() {
		String content = null;
		synchronized (this.bridge.monitor) {
			content = HttpClientHelper.httpPost(this.url, this.body,
					this.encoding, this.rawBody);
		}

		// A null response and an empty or missing callback name both take the error path. If
		// AppState has no activity, nothing is posted at all.
		if ((content == null) || (this.callbackName == null)
				|| (this.callbackName.length() <= 0)) {
			if (AppState.activity != null) {
				AppState.activity
						.runOnUiThread(new HttpPostErrorTask(this));
			}
		} else {
			// escape for a single-quoted JavaScript string literal
			content = content.replace("\\", "\\\\").replace("'", "\\'")
					.replace("\n", "\\n").replace("\r", "\\r");
			if (AppState.activity != null) {
				AppState.activity.runOnUiThread(new PostCallbackTask(this,
						this.callbackName, content));
			}
		}
	}
}
