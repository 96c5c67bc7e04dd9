package com.alnevio.u51.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.alnevio.u51.activities.setting.GesturePwdActivity;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.data.prefs.CommonPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The base of the signed-in screens: the gesture lock after ten seconds or more in the background,
 * and the session id that an hour without use renews.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

    private Context context;
    private ActivityController<BaseFragmentActivity> controller;

    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        AppDataHolder.getInstance().setProfile(new UserInfo());
        AccountPrefs.saveGesturePwd(context, "0125");
        controller = Robolectric.buildActivity(BaseFragmentActivity.class).setup();
    }

    @After
    public void signOut() {
        AppDataHolder.getInstance().setProfile(null);
    }

    /** The app goes to the background, and comes back awayMillis later. */
    private Intent comeBackAfter(long awayMillis) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        controller.pause().stop();
        AppDataHolder.getInstance().setTimestamp(System.currentTimeMillis() - awayMillis);
        controller.restart().start().resume();
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void tenSecondsAwayAskForTheGesture() {
        Intent lock = comeBackAfter(12000);
        assertEquals(GesturePwdActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(3, lock.getIntExtra("func_type", 0));
    }

    @Test
    public void aShortTripAwayDoesNotLock() {
        assertNull(comeBackAfter(9000));
    }

    @Test
    public void anHourWithoutUseRenewsTheSessionId() {
        String first = AppDataHolder.getInstance().getKeyword();
        // onPause stores the time of leaving; the time away is set back from there.
        controller.pause();
        CommonPrefs.saveActiveTime(context, System.currentTimeMillis() - 59 * 60 * 1000L);
        controller.resume();
        assertEquals(first, AppDataHolder.getInstance().getKeyword());

        controller.pause();
        CommonPrefs.saveActiveTime(context, System.currentTimeMillis() - 61 * 60 * 1000L);
        controller.resume();
        assertNotEquals(first, AppDataHolder.getInstance().getKeyword());
    }
}
