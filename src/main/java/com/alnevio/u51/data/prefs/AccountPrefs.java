/*
 * Reads and writes login, gesture-password and related account values, all in the private
 * preference file named account. Most calls go through PrefsHelper; the Weibo and QQ savers open
 * the file directly and commit several keys in one edit. Gesture passwords share one stored value
 * under gesture_pwd. The app lock and the safebox lock read the same pattern, each gated by its
 * own switch.
 */
package com.alnevio.u51.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Account相关的Preferences操作
 * 
 */
public final class AccountPrefs {

    // ------ 安全相关操作 ------

    public static String getEncryptPwd(Context context) {
        return PrefsHelper.getString2(context, "account", "encrypt_pwd", null);
    }

    /**
     * Returns an empty string when the app gesture switch is off, but null when it is on and
     * nothing has been saved, so callers must handle both.
     */
    public static String getAppGesturePwd(Context context) {
        if (isAppGestureOpen(context)) {
            return PrefsHelper.getString2(context, "account", "gesture_pwd", null);
        }
        return "";
    }

    public static void saveGesturePwd(Context context, String value) {
        PrefsHelper.putString2(context, "account", "gesture_pwd", value);
    }

    public static boolean isAppGestureOpen(Context context) {
        // Defaults to true, so the switch counts as on until something writes false.
        return PrefsHelper.getBoolean2(context, "account", "open_app_gesture_pwd", true);
    }

    public static void setOpenAppGesture(Context context, boolean value) {
        PrefsHelper.putBoolean2(context, "account", "open_app_gesture_pwd", value);
    }

    public static boolean isSafeboxGestureOpen(Context context) {
        return PrefsHelper.getBoolean2(context, "account", "safebox_gesture_pwd", true);
    }

    public static void setSafeboxGesture(Context context, boolean value) {
        PrefsHelper.putBoolean2(context, "account", "safebox_gesture_pwd", value);
    }

    public static String getSafeboxGesturePwd(Context context) {
        if (isSafeboxGestureOpen(context)) {
            return PrefsHelper.getString2(context, "account", "gesture_pwd", null);
        }
        return "";
    }

    public static void saveLastPwd(Context context, String value) {
        PrefsHelper.putString2(context, "account", "last_pwd", value);
    }

    /**
     * Yields the shared pattern if either lock is enabled, and an empty string only when both
     * switches are off.
     */
    public static String getGesturePwdIfEnabled(Context context) {
        if (isAppGestureOpen(context) || isSafeboxGestureOpen(context)) {
            return PrefsHelper.getString2(context, "account", "gesture_pwd", null);
        }
        return "";
    }

    /**
     * 存储的最新版本号，没有时为null
     */
    public static String getNewVersion(Context context) {
        return PrefsHelper.getString2(context, "account", "new_version", null);
    }

    public static void saveWeiboToken(Context context, Oauth2AccessToken accessToken) {
        SharedPreferences.Editor editor = context.getSharedPreferences("account", Context.MODE_PRIVATE).edit();
        // Both values from the token go into one editor and are written by a single commit.
        editor.putString("token", accessToken.b());
        editor.putLong("expiresTime", accessToken.c());
        editor.commit();
    }

    public static void saveLastName(Context context, String value) {
        PrefsHelper.putString2(context, "account", "last_name", value);
    }

    public static void saveQqLogin(Context context, String openId, String token, String expires) {
        SharedPreferences.Editor editor = context.getSharedPreferences("account", Context.MODE_PRIVATE).edit();
        editor.putString("qq_openId", openId);
        editor.putString("qq_token", token);
        // expires is parsed as seconds and stored as an absolute time in milliseconds; "7200"
        // saved at time t stores t + 7,200,000. A non-numeric string throws NumberFormatException
        // before anything is committed.
        editor.putLong("qq_expires", System.currentTimeMillis() + Long.parseLong(expires)
                * 1000L);
        editor.commit();
    }

    public static void savePushData(Context context, String pushData) {
        PrefsHelper.putString2(context, "account", "push_data", pushData);
    }

    /**
     * 获取验证码的时间
     */
    public static long getSendValidcodeTime(Context context) {
        // Reads 0 when no time has been stored, since getLong2 always falls back to 0.
        return PrefsHelper.getLong2(context, "account", "send_validcode_time");
    }

    /**
     * 返回的验证码间隔秒数
     */
    public static int getValidcodeSecond(Context context) {
        return PrefsHelper.getInt2(context, "account", "seend_validcode_second", 0);
    }

    /**
     * 是否已显示过手势密码，首次调用后标记为已显示
     * 
     * @param context
     */
    public static boolean isShowGestureOnce(Context context) {
        // The first call ever returns false and flips the flag, so every later call returns true.
        boolean checkFirst = PrefsHelper.getBoolean2(context, "account", "is_show_gesture", false);
        if (checkFirst == false) {
            PrefsHelper.putBoolean2(context, "account", "is_show_gesture", true);
        }
        return checkFirst;
    }
}
