/*
 * Records GetGjjDetail as WebManager's updater, then passes the detail JSON to the page's
 * osCallbackJson under the name getGjjDetails.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.WebManager;

import org.json.JSONObject;

final class GjjDetailCallbackTask implements Runnable {
	private final JSONObject detail;
	final JsBridge bridge;

	GjjDetailCallbackTask(JsBridge bridge, JSONObject detail) {
		this.bridge = bridge;
		this.detail = detail;
	}

	public final void run() {
		WebManager.getInstance().updater = ApiAction.GetGjjDetail;
		// escape for a single-quoted JavaScript string literal
		String json = this.detail.toString().replace("\\", "\\\\")
				.replace("'", "\\'").replace("\n", "\\n")
				.replace("\r", "\\r");
		// Backslashes are doubled before quotes and line breaks are escaped, so the added
		// backslashes are not doubled again; for example, a'b becomes a\'b.
		WebManager.getInstance().executeJs(
				"javascript:osCallbackJson('getGjjDetails','"
						+ json + "');");
	}
}
