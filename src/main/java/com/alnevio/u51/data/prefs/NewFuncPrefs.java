/*
 * Reads feature switches from the new_func preference file; each of the three defaults to enabled
 * when nothing is stored, so only a stored false turns one off.
 */
package com.alnevio.u51.data.prefs;

import android.content.Context;

/**
 * 新功能开关检测
 * 
 */
public final class NewFuncPrefs {

    /**
     * 车辆违章查询
     */
    public static boolean isVehicleViolationEnabled(Context context) {
        return PrefsHelper.getBoolean2(context, "new_func", "vehicle_violation", true);
    }

    /**
     * 理财查询
     */
    public static boolean isFinanceCheckEnabled(Context context) {
        return PrefsHelper.getBoolean2(context, "new_func", "finance_check", true);
    }

    /**
     * 逛理财功能
     */
    public static boolean isPangLicaiEnabled(Context context) {
        return PrefsHelper.getBoolean2(context, "new_func", "pang_licai", true);
    }
}
