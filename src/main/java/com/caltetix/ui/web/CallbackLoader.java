/*
 * Delivers a result to page script by loading a javascript: URL on the owner's WebView. The URL
 * calls PGCallback with the escaped callback id and the URL-encoded JSON parameters.
 */
package com.caltetix.ui.web;

import com.caltetix.common.util.UrlEncoder;

class CallbackLoader implements Runnable {

	JavaScriptInterface owner;

	String callbackId;

	String jsonParams;

	CallbackLoader(JavaScriptInterface owner, String callbackId,
			String jsonParam) {
		this.owner = owner;
		this.callbackId = callbackId;
		this.jsonParams = jsonParam;
	}

	@Override
	public final void run() {
		String function = "javascript:PGCallback(\"" + jsString(this.callbackId)
				+ "\",\"" + UrlEncoder.encode(this.jsonParams) + "\")";

		try {
			this.owner.webView.loadUrl("javascript:PGCallback(\""
					+ jsString(this.callbackId) + "\",\""
					+ UrlEncoder.encode(this.jsonParams) + "\")");
		} catch (Exception exception) {
			String.format("callback loadUrl failed, %s", exception.getMessage());
		}
	}

	private static String jsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == '_' || c == '-'
					|| c == '.') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
}
