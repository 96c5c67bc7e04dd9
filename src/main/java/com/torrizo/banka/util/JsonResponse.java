/*
 * Builds JSON reply strings with code, msg, a yyyy-MM-dd HH:mm:ss time stamp from one shared
 * formatter and one payload entry. buildResponse takes any code and attaches a JSONObject, while
 * the int, string and boolean builders always use code 0. A JSONException is printed, and the
 * object built so far is serialized.
 */
package com.torrizo.banka.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponse {

	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static String buildResponse(int code, final String msg, final String dataKey, final JSONObject obj) {
		JSONObject retObj = new JSONObject();
		try {

			retObj.put("code", code);
			retObj.put("msg", msg);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// The time is formatted in the device's default time zone.
			retObj.put("time", timeFormat.format(calendar.getTime()));
			// The payload is left out when dataKey is empty or obj is null, so the reply has only
			// code, msg and time.
			if (!AppUtils.isEmpty(dataKey) && obj != null) {
				retObj.put(dataKey, obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retObj.toString();
	}

	public static String buildIntResponse(final String msg, final String key, final int value) {
		JSONObject retObj = new JSONObject();
		try {
			retObj.put("code", 0);
			retObj.put("msg", msg);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			retObj.put("time", timeFormat.format(calendar.getTime()));
			retObj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retObj.toString();
	}

	public static String buildStringResponse(final String msg, final String key, final String value) {
		JSONObject retObj = new JSONObject();
		try {
			retObj.put("code", 0);
			retObj.put("msg", msg);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			retObj.put("time", timeFormat.format(calendar.getTime()));
			// org.json drops a key whose value is null, so a null value leaves the key out of the
			// reply; the same holds for a null msg.
			retObj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retObj.toString();
	}

	public static String buildBooleanResponse(final String msg, final String key, final boolean value) {
		JSONObject retObj = new JSONObject();
		try {
			retObj.put("code", 0);
			retObj.put("msg", msg);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			retObj.put("time", timeFormat.format(calendar.getTime()));
			retObj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retObj.toString();
	}

}
