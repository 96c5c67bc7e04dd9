/*
 * Builds the device description JSON. It holds a UUID derived from telephony and Android ids, the
 * formatted MAC address, model and OS release, and the stored gexin_client_id token. It also holds
 * the screen size in pixels and a carrier object split from the SIM operator code. Only
 * JSONException is caught, and in that case the object built so far is returned.
 */
package com.torrizo.banka.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.torrizo.banka.data.KeyValueStore;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {

	public static JSONObject buildDeviceInfo(Context context) {
		JSONObject o = new JSONObject();
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			// Concatenating with the empty string turns a null id into the text null, so the
			// hashCode calls below never throw.
			String tmDevice = "" + tm.getDeviceId();
			String tmSerial = "" + tm.getSimSerialNumber();
			String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

			// The high 64 bits come from the Android id hash; the low 64 bits come from the device
			// id hash shifted up 32 and OR-ed with the serial hash.
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

			String uuid = deviceUuid.toString();
			o.put("uuid", uuid);
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String macid = null;
			if (wifiInfo != null)
				macid = wifiInfo.getMacAddress();
			String formatMacId = AppUtils.formatMacAddress(macid);
			o.put("macid", formatMacId);
			String osVersion = Build.MODEL + "," + Build.VERSION.RELEASE;
			o.put("system_version", osVersion);
			String deviceToken = KeyValueStore.get(context, "gexin_client_id");
			o.put("device_token", deviceToken);
			String systemName = "";
			o.put("system_name", systemName);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			o.put("screen_width", dm.widthPixels);
			o.put("screen_height", dm.heightPixels);
			String model = "android";
			o.put("model", model);
			JSONObject carrier = new JSONObject();
			String operator = AppUtils.getSimOperator(context);
			String carrierName = "";
			carrier.put("allow_voip", 0);
			carrier.put("carrier_name", carrierName);
			// The operator code splits into its first three characters for mcc and the next two
			// for mnc, so 12345 gives 123 and 45; shorter codes give empty strings.
			carrier.put("mcc", operator.length() >= 3 ? operator.substring(0, 3) : "");
			carrier.put("mnc", operator.length() >= 5 ? operator.subSequence(3, 5) : "");
			carrier.put("icc", operator);

			o.put("carrier", carrier);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return o;
	}
}
