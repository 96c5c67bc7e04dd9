package com.alnevio.u51.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.login.LoginActivity;
import com.alnevio.u51.api.UserApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The main screen after log-in: its four tabs switch, and back on the overview asks before leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    /** Logs in on the log-in screen and opens what it starts. */
    private static MainActivity logIn() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        String name = "main" + System.nanoTime() % 100000000;
        UserApi.register(context, name, "secret1", null, "1.0");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.EditTextWithDeleteAll_Login_Account)).setText(name);
        ((EditText) login.findViewById(R.id.EditTextWithDeleteAll_Login_Pwd)).setText("secret1");
        login.findViewById(R.id.Button_U51_Login).performClick();
        for (int i = 0; i < 300 && shadowOf(login).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return MainScreens.open(next);
    }

    private static boolean shown(MainActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void tabsSwitchAndBackAsksBeforeLeaving() throws Exception {
        MainActivity activity = logIn();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, "tab_home_page"));
        String[] tags = {"tab_account_list", "tab_analyze", "tab_more", "tab_home_page"};
        int[] tabs = {R.id.LinearLayout_Main_Tab_Account, R.id.LinearLayout_Main_Tab_Analyze, R.id.LinearLayout_Main_Tab_More,
                R.id.LinearLayout_Main_Tab_Overview};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tags[i], shown(activity, tags[i]));
        }

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
