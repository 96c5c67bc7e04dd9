/*
 * Passes a validation reply to the handler registered under its item_id, with valid and an
 * optional msg. It then removes the handler so the handler fires once.
 */
package com.jaldatec.housingfund.bridge;

import org.json.JSONException;
import org.json.JSONObject;

final class ValidateItemTask implements Runnable {
	private final JSONObject json;
	final JsBridge bridge;

	ValidateItemTask(JsBridge bridge, JSONObject json) {
		this.bridge = bridge;
		this.json = json;
	}

	public final void run() {
		try {
			String key = this.json.getString("item_id");
			if (key != null) {
				ValidationCallback handler = (ValidationCallback) this.bridge
						.validHandlers.get(key);
				if (handler != null) {
					// Read only to require the field: if target is missing, the JSONException
					// skips the handler and it stays registered.
					this.json.getString("target");
					handler.onValidated(
							this.json.getInt("valid"),
							this.json.has("msg") ? this.json
									.getString("msg") : null);
					this.bridge.setValidHandlerWithKey(key, null);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
