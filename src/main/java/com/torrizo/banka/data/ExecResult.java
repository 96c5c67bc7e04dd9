package com.torrizo.banka.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bank-service answer: its code and message, and the whole JSON object for the rest.
 */
public class ExecResult {
	public int code;
	public String msg;
	public JSONObject data;

	public void parse(JSONObject json) {
		code = json.optInt("code", -1);
		msg = json.optString("msg");
		data = json;
	}

	/** Returns null when the text is not a JSON object. */
	public static ExecResult fromJson(String text) {
		try {
			ExecResult result = new ExecResult();
			result.parse(new JSONObject(text));
			return result;
		} catch (JSONException e) {
			return null;
		}
	}
}
