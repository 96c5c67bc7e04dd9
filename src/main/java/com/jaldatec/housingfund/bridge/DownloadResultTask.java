/*
 * Delivers DownloadTask's bytes to listeners as a GetCode event. A null stream means the download
 * failed; it is still dispatched and is then logged through GatewayApi against the current user.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.WebManager;

import java.io.ByteArrayInputStream;

final class DownloadResultTask implements Runnable {
	private final ByteArrayInputStream stream;
	final DownloadTask owner;

	DownloadResultTask(DownloadTask owner, ByteArrayInputStream stream) {
		this.owner = owner;
		this.stream = stream;
	}

	public final void run() {
		this.owner.bridge.dispatchEvent(ApiAction.GetCode, null, this.stream);
		if (this.stream == null)
			GatewayApi.logError(WebManager.getInstance().getUser(), null,
					RequestType.Code, "请求验证码失败");
	}
}
