/*
 * Static constants plus one mutable scale value shared across the app; safeBoxKey is hashed once
 * when the class loads.
 */
package com.alnevio.u51.core;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.safebox.util.Md5Util;

public final class AppConstants {

    public static float scale = 1.0f;

    public static final String safeBoxKey = Md5Util.md5("51safebox");

    public static final int[] accountLabels = {R.string.setting_my_account_mobile, R.string.setting_my_account_qq, 
    	R.string.setting_my_account_weibo, R.string.setting_my_account_u51, R.string.setting_my_account_guest};

    /**
     * accountTypes has four entries against five in accountLabels, so index 4 is valid only for
     * the labels.
     */
    public static final String[] accountTypes = {"mobile", "qq", "sina", "u51"};
}
