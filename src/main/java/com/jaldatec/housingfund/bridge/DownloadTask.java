/*
 * Downloads a URL's bytes while holding the bridge's monitor, which the other HTTP tasks also
 * take, so only one request runs at a time. The bytes are then posted to the UI thread wrapped in
 * DownloadResultTask. If AppState has no activity, the result is dropped.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.AppState;

import java.io.ByteArrayInputStream;

final class DownloadTask implements Runnable {
	private final String url;
	final JsBridge bridge;

	DownloadTask(JsBridge bridge, String url) {
		this.bridge = bridge;
		this.url = url;
	}

	public final void run() {
		byte[] data = null;
		synchronized (this.bridge.monitor) {
			data = HttpClientHelper.downloadBytes(url, false);
		}

		ByteArrayInputStream stream = null;
		if (data != null) {
			stream = new ByteArrayInputStream(data);
		}

		if (AppState.activity != null) {
			AppState.activity.runOnUiThread(new DownloadResultTask(this,
					stream));
		}
	}
}
