package com.torrizo.banka.data;

import android.content.Context;

/**
 * Keys and values that the app hands to the bank web pages, kept in the "banka" preferences.
 */
public class KeyValueStore {
	public static void put(Context context, String key, String value) {
		context.getSharedPreferences("banka", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void putString(Context context, String key, String value) {
		put(context, key, value);
	}

	public static void save(Context context, String key, String value) {
		put(context, key, value);
	}

	public static String get(Context context, String key) {
		return context.getSharedPreferences("banka", Context.MODE_PRIVATE).getString(key, null);
	}
}
