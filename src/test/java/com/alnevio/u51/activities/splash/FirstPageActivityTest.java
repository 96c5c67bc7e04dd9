package com.alnevio.u51.activities.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alnevio.u51.R;
import com.alnevio.u51.StartApp;
import com.alnevio.u51.activities.login.FirstLoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher: the splash screen shows, and with no stored user it leads on to the first log-in screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstPageActivityTest {

    @Test
    public void launcherShowsSplashWhoseLoginChoiceOpensFirstLogin() throws Exception {
        Activity activity = StartApp.launch();
        assertTrue(activity instanceof FirstPageActivity);
        assertTrue(StartApp.texts(activity).contains("登录 / 注册"));

        activity.findViewById(R.id.splash_login).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirstLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoStoredUserSplashMovesOnToFirstLogin() throws Exception {
        Intent next = nextFromSplash(StartApp.launch());
        assertNotNull(next);
        assertEquals(FirstLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The screen the splash moves on to, or null. The init thread loads the stored user in the background, then the handler waits 7 s on a first open. */
    public static Intent nextFromSplash(Activity splash) throws Exception {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }
}
