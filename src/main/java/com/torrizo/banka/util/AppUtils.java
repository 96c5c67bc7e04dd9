package com.torrizo.banka.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.Toast;

/**
 * Small device, text and app helpers for the bank web pages and their callers.
 */
public final class AppUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** Opens the url in the app that handles it; with none, nothing happens. */
	public static void openUrl(Context context, String url) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** True when the package is installed at minVersion or later, compared number by number. */
	public static boolean canOpenApp(Context context, String packageName, String minVersion) {
		String version;
		try {
			version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		String[] have = (version == null ? "" : version).split("\\.");
		String[] need = (minVersion == null ? "" : minVersion).split("\\.");
		for (int i = 0; i < need.length; i++) {
			int h = i < have.length ? toInt(have[i]) : 0;
			int n = toInt(need[i]);
			if (h != n) {
				return h > n;
			}
		}
		return true;
	}

	private static int toInt(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF"; no address gives "". */
	public static String formatMacAddress(String mac) {
		return mac == null ? "" : mac.replace(":", "").toUpperCase();
	}

	/** The SIM's MCC and MNC, such as "46000", or "" without a SIM. */
	public static String getSimOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm == null ? null : tm.getSimOperator();
		return operator == null ? "" : operator;
	}

	/** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 any other or none. */
	public static int getOperatorType(Context context) {
		String operator = getSimOperator(context);
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
			return 1;
		} else if (operator.equals("46001") || operator.equals("46006")) {
			return 2;
		} else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
			return 3;
		}
		return 0;
	}

	/** The operator whose bank SMS services apply; see getOperatorType. */
	public static int getBillType(Context context) {
		return getOperatorType(context);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
