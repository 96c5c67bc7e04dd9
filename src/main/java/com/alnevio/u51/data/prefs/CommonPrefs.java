/*
 * Holds app-wide flags and values in the private preference file named common, each read with a
 * default that applies until something is stored.
 */
package com.alnevio.u51.data.prefs;

import android.content.Context;

/**
 * 通用属性的Preferences操作，全局的变量
 * 
 */
public final class CommonPrefs {

    public static String getRandomUuid(Context context) {
        // Null until saveRandomUuid has stored a value.
        return PrefsHelper.getString2(context, "common", "random_uuid", null);
    }

    public static void saveRandomUuid(Context context, String value) {
        PrefsHelper.putString2(context, "common", "random_uuid", value);
    }

    public static void saveInitDataFlag(Context context, boolean value) {
        PrefsHelper.putBoolean2(context, "common", "is_init_data", value);
    }

    /**
     * 第一次下载财富账户的标记
     * 
     * @param context
     */
    public static void setFirstDownloadFinance(Context context, boolean fiestDownload) {
        PrefsHelper.putBoolean2(context, "common", "first_download_finance", fiestDownload);
    }

    /**
     * 程序第一次启动时调
     * 
     * @param context
     */
    public static boolean checkFirstOpen(Context context) {
        // Returns true only on the first call while the flag is unset, then stores false so every
        // later call returns false.
        boolean checkFirst = PrefsHelper.getBoolean2(context, "common", "first_open", true);
        if (checkFirst == true) {
            PrefsHelper.putBoolean2(context, "common", "first_open", false);
        }
        return checkFirst;
    }

    /**
     * 是否已初始化数据
     */
    public static boolean isInitData(Context context) {
        // False until saveInitDataFlag writes true.
        return PrefsHelper.getBoolean2(context, "common", "is_init_data", false);
    }

    /**
     * 存储活跃时间
     * 
     * @param context
     * @param activeTime
     */
    public static void saveActiveTime(Context context, long activeTime) {
        PrefsHelper.putLong2(context, "common", "active_time", activeTime);
    }

    public static long getActiveTime(Context context) {
        // Reads 0 until saveActiveTime has run, through getLong2's fixed fallback.
        return PrefsHelper.getLong2(context, "common", "active_time");
    }

    /**
     * 环境切换提示对话框是否已经提示过
     * 
     * @param context
     * @param hint 切换环境提示是否已显示
     */
    public static void setEnvHintShown(Context context, boolean hint) {
        PrefsHelper.putBoolean2(context, "common", "envnt_hint", hint);
    }

}
