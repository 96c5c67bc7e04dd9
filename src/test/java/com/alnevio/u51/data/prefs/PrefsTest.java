package com.alnevio.u51.data.prefs;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The stored flags the start and the gesture lock rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstOpenAndInitDataAreRemembered() {
        assertTrue(CommonPrefs.checkFirstOpen(context));
        assertFalse(CommonPrefs.checkFirstOpen(context));

        assertFalse(CommonPrefs.isInitData(context));
        CommonPrefs.saveInitDataFlag(context, true);
        assertTrue(CommonPrefs.isInitData(context));
    }

    @Test
    public void gesturePasswordIsOnlyGivenWhileItsLockIsOn() {
        AccountPrefs.saveGesturePwd(context, "1235");
        assertEquals("1235", AccountPrefs.getAppGesturePwd(context));

        AccountPrefs.setOpenAppGesture(context, false);
        assertEquals("", AccountPrefs.getAppGesturePwd(context));
        assertEquals("1235", AccountPrefs.getSafeboxGesturePwd(context));

        AccountPrefs.setSafeboxGesture(context, false);
        assertEquals("", AccountPrefs.getGesturePwdIfEnabled(context));
    }
}
