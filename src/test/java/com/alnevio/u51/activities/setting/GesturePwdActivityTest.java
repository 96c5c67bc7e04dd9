package com.alnevio.u51.activities.setting;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.useragreement.UserAgreementActivity;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.prefs.AccountPrefs;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.State;

import static com.alnevio.u51.activities.login.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GesturePwdActivityTest {

    @After
    public void tearDown() {
        end();
    }

    @Before
    public void setUp() throws Exception {
        begin();
        AppDataHolder.getInstance().setProfile(UserApi.parseUser(State.create("user" + System.nanoTime(), "secret1").toJson().toString()));
    }

    /** Draws a pattern through the lock view's cells, numbered 0 to 8 row by row. */
    static void draw(GesturePwdActivity activity, int... cells) {
        View lock = activity.findViewById(R.id.LockView_Pwd);
        float cell = lock.getWidth() / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(time, time, action, (cells[i] % 3 + 0.5f) * cell, (cells[i] / 3 + 0.5f) * cell, 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    static String hint(GesturePwdActivity activity) {
        return ((TextView) activity.findViewById(R.id.TextView_Pwd_Hint)).getText().toString();
    }

    @Test
    public void setsAPatternDrawnTwice() throws Exception {
        GesturePwdActivity activity = open(GesturePwdActivity.class, new Intent().putExtra("func_type", 0));
        draw(activity, 0, 1, 2);
        assertEquals(text(R.string.pls_conn_four_point_at_least), hint(activity));
        draw(activity, 0, 1, 2, 5);
        assertEquals(text(R.string.pls_draw_pwd_again), hint(activity));
        draw(activity, 0, 1, 2, 4);
        assertEquals(text(R.string.repeat_pwd_is_wrong), hint(activity));
        draw(activity, 0, 1, 2, 5);
        assertEquals("0,1,2,5", AccountPrefs.getGesturePwdIfEnabled(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unlocksWithThePatternAfterComingBackFromTheBackground() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AccountPrefs.saveGesturePwd(app, "0,4,8,7");
        ActivityController<UserAgreementActivity> screen = build(UserAgreementActivity.class, null);
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        screen.pause().stop();
        // eleven seconds away
        AppDataHolder.getInstance().setTimestamp(AppDataHolder.getInstance().getTimestamp() - 11000);
        screen.restart().start().resume();
        Intent lock = next();
        assertEquals(GesturePwdActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(3, lock.getIntExtra("func_type", 0));

        GesturePwdActivity activity = open(GesturePwdActivity.class, lock);
        draw(activity, 0, 4, 8, 5);
        assertEquals(activity.getString(R.string.pwd_left_count, "4"), hint(activity));
        draw(activity, 0, 4, 8, 7);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPatternsStillCountAfterTheScreenIsRecreated() throws Exception {
        AccountPrefs.saveGesturePwd(RuntimeEnvironment.getApplication(), "0,4,8,7");
        ActivityController<GesturePwdActivity> lock = build(GesturePwdActivity.class, new Intent().putExtra("func_type", 3));
        draw(lock.get(), 0, 4, 8, 5);
        assertEquals(lock.get().getString(R.string.pwd_left_count, "4"), hint(lock.get()));
        // the phone is turned
        lock.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        draw(lock.get(), 0, 4, 8, 5);
        assertEquals(lock.get().getString(R.string.pwd_left_count, "3"), hint(lock.get()));
    }
}
