/*
 * Wraps SharedPreferences reads and writes by file name and key for the other preference classes.
 * Each call fetches the named file in MODE_PRIVATE and each write commits at once. A write
 * therefore blocks until the value is on disk, and its boolean result is dropped.
 */
package com.alnevio.u51.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPrefernces通用的读取存储的操作
 * 
 */
public final class PrefsHelper {

    public static int getInt2(Context context, String prefName, String key, int defValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        // SharedPreferences throws ClassCastException if the key holds a value of another type,
        // which applies to every getter here.
        return preferences.getInt(key, defValue);
    }

    /**
     * Unlike the other getters this one has no default parameter and always falls back to 0 when
     * the key is missing.
     */
    public static long getLong2(Context context, String prefName, String key) {
        SharedPreferences preferences = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        return preferences.getLong(key, 0);
    }

    public static String getString2(Context context, String prefName, String key,
            String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);

        return preferences.getString(key, defaultValue);
    }

    public static void putLong2(Context context, String prefName, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);

        // Each put opens its own editor, so values saved by separate calls are committed one by
        // one rather than together.
        preferences.edit().putLong(key, value).commit();
    }

    public static boolean getBoolean2(Context context, String prefName, String key,
            boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        return preferences.getBoolean(key, value);
    }

    public static void putInt2(Context context, String prefName, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        preferences.edit().putInt(key, value).commit();
    }

    public static void putString2(Context context, String prefName, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        // Storing null through putString removes the key, so a later getString2 returns its
        // default.
        preferences.edit().putString(key, value).commit();
    }

    public static void putBoolean2(Context context, String prefName, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);

        preferences.edit().putBoolean(key, value).commit();
    }
}
