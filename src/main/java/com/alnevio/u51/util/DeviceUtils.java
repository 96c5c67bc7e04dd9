/*
 * Static helpers for device and app state: id generation, unit conversion, account binding checks,
 * version and channel lookups, and intents that dial, text, install or open links. Most intent
 * helpers catch and log launch failures, so callers get a default or false result instead of an
 * exception. showCallDialog wires this package's click listeners into a call dialog.
 * getOrCreateDeviceId keeps its generated id in a file so that later calls can return the same
 * value.
 */
package com.alnevio.u51.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.core.AppConstants;
import com.alnevio.u51.data.model.account.UserBindInfo;
import com.alnevio.u51.data.model.account.UserInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class DeviceUtils {

	/**
	 * Holds the next id to hand out; it starts at 1, so 0 is never returned.
	 */
	private static final AtomicInteger sequence = new AtomicInteger(1);

	/**
	 * Returns the current value and advances the counter with a compare-and-set loop, retrying if
	 * another thread moved it first. Values run from 1 to 16777215 (0x00FFFFFF), then wrap back to
	 * 1.
	 */
	public static int nextId() {
		int current, next;
		do {
			current = sequence.get();
			next = current + 1;
			if (next > 0x00FFFFFF) {
				next = 1;
			}
		} while (!sequence.compareAndSet(current, next));
		return current;
	}

	/**
	 * Scales by the screen density and truncates toward zero: at density 1.5, 10 gives 15 and 3
	 * gives 4, since 4.5 is cut down.
	 */
	public static int dipToPx(Context context, int dipValue) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		int pxValue = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dipValue, displayMetrics);
		return pxValue;
	}

	/**
	 * Looks up a resource id by name at run time; the platform returns 0 when nothing matches.
	 */
	public static int getResourceId(Context context, String name,
			String defType, String defPackage) {
		return context.getResources().getIdentifier(name, defType, defPackage);
	}

	/**
	 * Maps the user's origin to a code: mobile 0, qq 1, sina 2, local 3. A null user, a null
	 * origin (which becomes empty) or any other value gives -1.
	 */
	public static int getPlatformType(UserInfo userInfo) {
		String platform = null;
		int platformType = -1;
		if (userInfo != null) {
			platform = StringFormatUtil.nullToEmpty(userInfo.getFrom());
			if (platform.equals("mobile")) {
				platformType = 0;
			} else if (platform.equals("qq")) {
				platformType = 1;
			} else if (platform.equals("sina")) {
				platformType = 2;
			} else if (platform.equals("local")) {
				platformType = 3;
			}
		}
		return platformType;
	}

	/**
	 * Returns 0 when the binding is fine or cannot be checked (no user, no map, unknown origin, no
	 * entry), 1 when the entry is not bound, and 2 when a bound entry's identity field differs
	 * from the user's.
	 */
	public static int checkBindingStatus(UserInfo userInfo, Map userBindInfos) {
		String platform = null;
		UserBindInfo userBindInfo = null;
		int bindStatus = 0;// 0-OK,1-UNBINDED,2-MISMATCH
		if (userInfo != null) {
			platform = StringFormatUtil.nullToEmpty(userInfo.getFrom());
			if (userBindInfos != null) {
				// The origin picks which accountTypes slot keys the map, in the same order as
				// getPlatformType's codes.
				if (platform.equals("mobile")) {
					userBindInfo = (UserBindInfo) userBindInfos
							.get(AppConstants.accountTypes[0]);
				} else if (platform.equals("qq")) {
					userBindInfo = (UserBindInfo) userBindInfos
							.get(AppConstants.accountTypes[1]);
				} else if (platform.equals("sina")) {
					userBindInfo = (UserBindInfo) userBindInfos
							.get(AppConstants.accountTypes[2]);
				} else if (platform.equals("local")) {
					userBindInfo = (UserBindInfo) userBindInfos
							.get(AppConstants.accountTypes[3]);
				}
				if (userBindInfo != null) {
					if (userBindInfo != null && !userBindInfo.isBind()) {
						bindStatus = 1;
					} else {
						// The fields compared depend on the entry's app name, not on the user's
						// origin. Slot 0 compares the nickname to the address, slots 1 and 2
						// compare outId to the region, and anything else compares the nickname to
						// the user name. A null user field never matches, so it yields 2.
						if (AppConstants.accountTypes[0].equals(userBindInfo
								.getAppName())) {
							if (!StringFormatUtil.nullToEmpty(
									userBindInfo.getNickName()).equals(
									userInfo.getAddress())) {
								bindStatus = 2;
							}
						} else if (StringFormatUtil.nullToEmpty(
								userBindInfo.getAppName()).equals(
								AppConstants.accountTypes[1])) {
							if (!StringFormatUtil.nullToEmpty(
									userBindInfo.getOutId()).equals(
									userInfo.getRegion())) {
								bindStatus = 2;
							}
						} else if (StringFormatUtil.nullToEmpty(
								userBindInfo.getAppName()).equals(
								AppConstants.accountTypes[2])) {
							if (!StringFormatUtil.nullToEmpty(
									userBindInfo.getOutId()).equals(
									userInfo.getRegion())) {
								bindStatus = 2;
							}
						} else {
							if (!StringFormatUtil.nullToEmpty(
									userBindInfo.getNickName()).equals(
									userInfo.getUserName())) {
								bindStatus = 2;
							}
						}
					}
				}
			}
		}
		return bindStatus;
	}

	/**
	 * Returns the installed version name, or an empty string when the package lookup fails.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Opens the file with whatever handles the APK MIME type; NEW_TASK lets this start from a
	 * non-activity context. Launch errors are not caught here.
	 */
	public static void installApk(Context context, File file) {
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(i);
	}

	/**
	 * Opens a messaging app addressed to the number, with the body prefilled; a missing handler is
	 * only logged.
	 */
	public static void sendSms(Context context, String number, String body) {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
			sendIntent.setData(Uri.parse("smsto:" + number));
			sendIntent.putExtra("sms_body", body);
			context.startActivity(sendIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the store details page for the package launched without an exception.
	 */
	public static boolean openMarket(Activity activity, String packageName) {
		boolean isSuccess = false;
		try {
			Uri uri = Uri.parse("market://details?id=" + packageName);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(it);
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Sets only the data URI on the intent and reports whether any activity resolves it; a parse
	 * or lookup error gives false.
	 */
	public static boolean canResolveUri(Context context, String uriStr) {
		boolean canResolve = false;
		try {
			Intent intent = new Intent();
			intent.setData(Uri.parse(uriStr));
			if (intent.resolveActivityInfo(context.getPackageManager(), 0) != null) {
				canResolve = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return canResolve;
	}

	/**
	 * Strips the dots and compares what remains as integers: "2.0.1" against "1.9.9" becomes 201 >
	 * 199, so the result is true. Blank or non-numeric input gives false, and so do equal values.
	 */
	public static boolean isVersionNewer(String versionCode,
			String currentVersionCode) {
		boolean isNewer = false;
		if (!StringFormatUtil.isBlank(versionCode)
				&& !StringFormatUtil.isBlank(currentVersionCode)) {
			String dstLatestVersion = versionCode.replace(".", "");
			String dstCurrentVersion = currentVersionCode.replace(".", "");
			try {
				int latestVersionCode = Integer.parseInt(dstLatestVersion);
				int currentVersion = Integer.parseInt(dstCurrentVersion);
				if (latestVersionCode > currentVersion) {
					isNewer = true;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return isNewer;
	}

	/**
	 * True only when the map has a slot-0 entry whose bind flag is set; a null map or a missing
	 * entry gives false.
	 */
	public static boolean isMobileBound(Map userBindInfos) {
		boolean isBound = false;
		UserBindInfo mobileBindInfo = null;
		if (userBindInfos != null) {
			mobileBindInfo = (UserBindInfo) userBindInfos
					.get(AppConstants.accountTypes[0]);
		}
		isBound = mobileBindInfo != null ? mobileBindInfo.isBind() : false;
		return isBound;
	}

	/**
	 * Reads the channel string from the application's meta-data; the result stays empty if the
	 * package lookup fails.
	 */
	public static String getChannelId(Context context) {
		String channelId = "";
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo;
		try {
			appInfo = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			channelId = bundle.getString("UMENG_CHANNEL");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return channelId;
	}

	/**
	 * A blank value shows nothing. A comma marks a list: only the first part is shown and dialed,
	 * so for "111,222" the dialog shows and calls 111.
	 */
	public static void showCallDialog(Context context, String telNum) {
		if (!(StringFormatUtil.isBlank(telNum))) {
			final Dialog dialog;
			final View view;
			if (telNum.indexOf(",") == -1) {
				dialog = new Dialog(context, R.style.Custom_Dialog);
				view = LayoutInflater.from(context).inflate(
						R.layout.dialog_calltel, null, false);
				dialog.setContentView(view);
				TextView telNumText = (TextView) view
						.findViewById(R.id.textview_telnum);
				telNumText.setText(context.getResources().getString(
						R.string.telinfo, telNum));
				view.findViewById(R.id.linearlayout_calltel)
						.setOnClickListener(
								new CallClickListener(dialog, telNum, context));
				view.findViewById(R.id.linearlayout_canceltel)
						.setOnClickListener(new CancelClickListener(dialog));
				dialog.show();
			} else {
				final String[] telNums = telNum.split(",");
				dialog = new Dialog(context, R.style.Custom_Dialog);
				view = LayoutInflater.from(context).inflate(
						R.layout.dialog_calltel, null, false);
				dialog.setContentView(view);
				TextView telNumText = (TextView) view
						.findViewById(R.id.textview_telnum);
				telNumText.setText(context.getResources().getString(
						R.string.telinfo, telNums[0]));
				view.findViewById(R.id.linearlayout_calltel)
						.setOnClickListener(
								new MultiCallClickListener(dialog, telNums,
										context));
				view.findViewById(R.id.linearlayout_canceltel)
						.setOnClickListener(
								new MultiCancelClickListener(dialog));
				dialog.show();
			}
		}
	}

	/**
	 * Builds a UUID from three identifiers. The Android ID hash fills the high 64 bits, and the
	 * IMEI hash shifted left 32 bits, ORed with the SIM serial hash, fills the low 64 bits.
	 * Prefixing "" turns a null value into "null", so a missing value still hashes.
	 */
	public static String getDeviceUuid(Context context) {
		final TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Activity.TELEPHONY_SERVICE);
		final String tmDevice = "" + tm.getDeviceId(); // device IMEI
		final String tmSerial = "" + tm.getSimSerialNumber(); // SIM serial number
		final String androidId = ""
				+ android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String uuidStr = deviceUuid.toString();
		return uuidStr;
	}

	/**
	 * Opens the dialer with the number filled in but does not place the call, unlike the
	 * ACTION_CALL listeners.
	 */
	public static void dialPhone(Context context, String phoneNumber) {
		try {
			Intent intent = new Intent("android.intent.action.DIAL");
			intent.setData(Uri.parse("tel:" + phoneNumber));
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty string when there is no connection info or no address.
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String macStr = info != null ? info.getMacAddress() : null;
		return StringFormatUtil.nullToEmpty(macStr);
	}

	/**
	 * A bad URI or a missing handler is only logged.
	 */
	public static void openUri(Context context, String uriStr) {
		Intent intent = new Intent("android.intent.action.VIEW");
		try {
			intent.setData(Uri.parse(uriStr));
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only if the process named after the package has foreground importance; a null process
	 * list gives false.
	 */
	public static boolean isAppInForeground(Context context) {
		Context appContext = context.getApplicationContext();
		ActivityManager activityManager = (ActivityManager) appContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = appContext.getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}

		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * False for a null context or when there is no active network; otherwise it reports whether
	 * the active network is available.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Returns 1 for an active Wi-Fi network and 0 otherwise, including when there is no active
	 * network.
	 */
	public static int isWifiConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			return 0;
		}
		int type = activeNetInfo.getType();
		return type == ConnectivityManager.TYPE_WIFI ? 1 : 0;
	}

	/**
	 * Reads the first line of U51CONFIG, which lives in a u51 folder on mounted external storage
	 * or else in the app cache. If the file is missing, blank or unreadable, it makes a random
	 * UUID and writes it there. A failed write is only logged: the new id is still returned, but
	 * the next call makes another.
	 */
	public static String getOrCreateDeviceId(Context context) {
		String deviceId = null;
		File configFile = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File environmentDir = new File(
					Environment.getExternalStorageDirectory(), "u51");
			if (!environmentDir.exists()) {
				environmentDir.mkdirs();
			}
			configFile = new File(environmentDir, "U51CONFIG");
		} else {
			File dirCachePath = context.getCacheDir();
			if (!dirCachePath.exists()) {
				dirCachePath.exists();
			}
			configFile = new File(dirCachePath, "U51CONFIG");
		}

		if (configFile.exists()) {
			try {

				InputStreamReader inStreamReader = new InputStreamReader(
						new FileInputStream(configFile));
				BufferedReader reader = new BufferedReader(inStreamReader);
				deviceId = reader.readLine();
				inStreamReader.close();
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (StringFormatUtil.isBlank(deviceId)) {
			deviceId = UUID.randomUUID().toString();
			try {
				FileWriter writer = new FileWriter(configFile);
				writer.write(deviceId);
				writer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deviceId;
	}

}
